/*
 * Holds the int view ids that MrpAdapter, ProductAdapter and UrlAdapter pass to findViewById on
 * their inflated rows. All fields are blank finals set in one static initializer that runs when
 * the class is first initialized. The first run of fields gets decimal literals, and the later
 * named run copies R.id values. Because these fields are assigned in that block rather than at
 * their declarations, they are not compile-time constants. Callers read them at runtime instead of
 * inlining them, and they cannot be used as switch case labels.
 */
package app.res;

import com.belneza.smartconsumer.R;

/**
 * Layout view ids. Fields without a known view name carry the id's hex value.
 */
public final class ResIds {
    /**
     * Each field here is assigned only by its own line in the static block below. Declaring a
     * field without adding that assignment is a compile error, because a static final must be
     * definitely assigned.
     */
    public static final int id7f08012c;
    public static final int id7f0801e8;
    public static final int id7f080130;
    public static final int id7f0801e9;
    public static final int id7f080132;
    public static final int id7f0801ea;
    public static final int id7f080133;
    /**
     * tvMrp is the TextView that MrpAdapter fills with the rupee sign, the mrp value and " per
     * unit". For example, an mrp of 45 is shown as "₹ 45 per unit".
     */
    public static final int tvMrp;
    public static final int id7f080134;
    public static final int id7f0801ee;
    public static final int id7f080135;
    public static final int id7f0801ef;
    public static final int id7f08013f;
    public static final int id7f0801f0;
    public static final int id7f080140;
    public static final int id7f0801f1;
    public static final int id7f080141;
    public static final int id7f0801f4;
    public static final int id7f080143;
    public static final int id7f0801f5;
    public static final int id7f080144;
    public static final int id7f0801f7;
    public static final int id7f080148;
    /**
     * tvPackVale receives ReportFields.getPack() in ProductAdapter. Keep the name as spelled,
     * since that code refers to the field by it.
     */
    public static final int tvPackVale;
    public static final int id7f08014f;
    public static final int id7f0801f9;
    public static final int id7f080150;
    public static final int id7f0801fc;
    public static final int id7f080151;
    public static final int id7f0801fd;
    public static final int id7f080152;
    public static final int id7f080200;
    public static final int id7f08015e;
    /**
     * tvQuatValue receives ReportFields.getQuantity() in ProductAdapter, passed to setText
     * unchanged.
     */
    public static final int tvQuatValue;
    public static final int id7f08015f;
    public static final int id7f080204;
    public static final int id7f080160;
    public static final int id7f080205;
    public static final int id7f080161;
    public static final int id7f080207;
    public static final int id7f08017c;
    public static final int id7f080208;
    public static final int id7f08017d;
    /**
     * urlFavicon is the view that UrlAdapter casts to ImageView and hands to Glide, with ic_web as
     * the placeholder. If the id named any other kind of view in item_urls, that cast would throw
     * ClassCastException.
     */
    public static final int urlFavicon;
    public static final int id7f0801ab;
    public static final int id7f08020a;
    public static final int id7f0801b4;
    public static final int id7f08020b;
    public static final int id7f0801b5;
    public static final int id7f08020c;
    public static final int id7f0801b9;
    public static final int id7f08020d;
    public static final int id7f08004d;
    public static final int id7f0801bb;
    public static final int id7f08020e;
    public static final int id7f080058;
    public static final int id7f0801bc;
    public static final int id7f08020f;
    public static final int id7f080083;
    public static final int id7f0801bd;
    public static final int id7f080211;
    public static final int id7f080095;
    public static final int id7f0801be;
    public static final int id7f080212;
    public static final int id7f08009d;
    public static final int id7f0801bf;
    public static final int id7f080213;
    public static final int id7f08009e;
    public static final int id7f0801c0;
    public static final int id7f080214;
    public static final int id7f08009f;
    public static final int id7f0801c3;
    public static final int id7f080216;
    public static final int id7f0800a0;
    public static final int id7f0801c5;
    public static final int id7f080217;
    public static final int id7f0800a1;
    public static final int id7f0801c6;
    /**
     * tvWeightValue gets the weight followed by getWeightUnit(), not the dimension unit used for
     * height, width and depth.
     */
    public static final int tvWeightValue;
    public static final int id7f0800a2;
    public static final int id7f0801ca;
    public static final int id7f08021a;
    public static final int id7f0800a3;
    public static final int id7f0801cb;
    public static final int tvWidthValue;
    public static final int id7f0800a4;
    /**
     * tvActivationDate shows the row's activation_date only after CommonUtils.INSTANCE.formatDate
     * has processed it, so its format comes from that call.
     */
    public static final int tvActivationDate;
    public static final int id7f080222;
    public static final int id7f0800a5;
    public static final int tvDepthValue;
    public static final int id7f08022a;
    public static final int id7f0800a6;
    public static final int id7f0801d5;
    public static final int id7f08022b;
    public static final int id7f0800cf;
    public static final int id7f0801d8;
    public static final int id7f08022c;
    public static final int id7f0800d0;
    public static final int id7f0801db;
    public static final int id7f0800d1;
    public static final int id7f0801dc;
    public static final int id7f0800d2;
    /**
     * tvGtinValue receives ReportFields.getGtin() in ProductAdapter.
     */
    public static final int tvGtinValue;
    public static final int id7f0800d3;
    public static final int id7f0801df;
    public static final int id7f0800e6;
    public static final int id7f0801e0;
    public static final int id7f0800e7;
    /**
     * tvHeightValue, tvWidthValue and tvDepthValue each get a measure, a space and
     * getDimensionUnit(). For example, 12 and cm give "12 cm".
     */
    public static final int tvHeightValue;
    public static final int id7f0800e8;
    /**
     * tvHosu shows only Uri.parse(url).getHost(). The scheme, path and query of the link are
     * dropped from the label, while a click still opens the full url.
     */
    public static final int tvHosu;
    public static final int id7f0800e9;
    public static final int id7f0801e3;
    public static final int id7f0800ea;
    public static final int id7f0801e4;
    public static final int id7f0800eb;
    public static final int id7f0801e5;
    public static final int id7f08011d;
    /**
     * tvLocation gets the row's location via optString, so a missing key leaves the view with
     * optString's default rather than throwing.
     */
    public static final int tvLocation;
    /**
     * Views that the code reads here by name; each takes its layout id from R.
     */
    public static final int btSubmit;
    public static final int edCompany;
    public static final int edDesignation;
    public static final int edEmail;
    public static final int edName;
    public static final int edPhone;
    public static final int etNameConcern;
    public static final int ivBack;
    public static final int ivImage;
    public static final int llData;
    public static final int rlContainerForgotPassword;
    public static final int rvData;
    public static final int rvSeries;
    public static final int rvTes;
    public static final int toolbar;
    public static final int tv1;
    public static final int tvHeight;
    public static final int tvMes;
    public static final int tvMesUnit;
    public static final int tvName;
    public static final int tvNoData;
    public static final int tvPack;
    public static final int tvPackagingLevel;
    public static final int tvSeries;
    public static final int tvSeriesNo;
    public static final int tvTitle;
    public static final int tvWidth;
    public static final int vpImages;
    public static final int webView;

    static {
        // The assignments run in declaration order. None of them reads another field, so
        // reordering them changes nothing, but each field must be assigned exactly once here.
        id7f08012c = 2131231020;
        id7f0801e8 = 2131231208;
        id7f080130 = 2131231024;
        id7f0801e9 = 2131231209;
        id7f080132 = 2131231026;
        id7f0801ea = 2131231210;
        id7f080133 = 2131231027;
        // Named fields assigned a literal keep this exact number whatever R later holds. If the id
        // generated for the layout view ever differs, findViewById returns null and the adapters'
        // setText calls throw NullPointerException.
        tvMrp = 2131231213;
        id7f080134 = 2131231028;
        id7f0801ee = 2131231214;
        id7f080135 = 2131231029;
        id7f0801ef = 2131231215;
        id7f08013f = 2131231039;
        id7f0801f0 = 2131231216;
        id7f080140 = 2131231040;
        id7f0801f1 = 2131231217;
        id7f080141 = 2131231041;
        id7f0801f4 = 2131231220;
        id7f080143 = 2131231043;
        id7f0801f5 = 2131231221;
        id7f080144 = 2131231044;
        id7f0801f7 = 2131231223;
        id7f080148 = 2131231048;
        tvPackVale = 2131231224;
        id7f08014f = 2131231055;
        id7f0801f9 = 2131231225;
        id7f080150 = 2131231056;
        id7f0801fc = 2131231228;
        id7f080151 = 2131231057;
        id7f0801fd = 2131231229;
        id7f080152 = 2131231058;
        id7f080200 = 2131231232;
        id7f08015e = 2131231070;
        tvQuatValue = 2131231235;
        id7f08015f = 2131231071;
        id7f080204 = 2131231236;
        id7f080160 = 2131231072;
        id7f080205 = 2131231237;
        id7f080161 = 2131231073;
        id7f080207 = 2131231239;
        id7f08017c = 2131231100;
        id7f080208 = 2131231240;
        id7f08017d = 2131231101;
        urlFavicon = 2131231241;
        id7f0801ab = 2131231147;
        id7f08020a = 2131231242;
        id7f0801b4 = 2131231156;
        id7f08020b = 2131231243;
        id7f0801b5 = 2131231157;
        id7f08020c = 2131231244;
        id7f0801b9 = 2131231161;
        id7f08020d = 2131231245;
        id7f08004d = 2131230797;
        id7f0801bb = 2131231163;
        id7f08020e = 2131231246;
        id7f080058 = 2131230808;
        id7f0801bc = 2131231164;
        id7f08020f = 2131231247;
        id7f080083 = 2131230851;
        id7f0801bd = 2131231165;
        id7f080211 = 2131231249;
        id7f080095 = 2131230869;
        id7f0801be = 2131231166;
        id7f080212 = 2131231250;
        id7f08009d = 2131230877;
        id7f0801bf = 2131231167;
        id7f080213 = 2131231251;
        id7f08009e = 2131230878;
        id7f0801c0 = 2131231168;
        id7f080214 = 2131231252;
        id7f08009f = 2131230879;
        id7f0801c3 = 2131231171;
        id7f080216 = 2131231254;
        id7f0800a0 = 2131230880;
        id7f0801c5 = 2131231173;
        id7f080217 = 2131231255;
        id7f0800a1 = 2131230881;
        id7f0801c6 = 2131231174;
        tvWeightValue = 2131231257;
        id7f0800a2 = 2131230882;
        id7f0801ca = 2131231178;
        id7f08021a = 2131231258;
        id7f0800a3 = 2131230883;
        id7f0801cb = 2131231179;
        tvWidthValue = 2131231259;
        id7f0800a4 = 2131230884;
        tvActivationDate = 2131231180;
        id7f080222 = 2131231266;
        id7f0800a5 = 2131230885;
        tvDepthValue = 2131231182;
        id7f08022a = 2131231274;
        id7f0800a6 = 2131230886;
        id7f0801d5 = 2131231189;
        id7f08022b = 2131231275;
        id7f0800cf = 2131230927;
        id7f0801d8 = 2131231192;
        id7f08022c = 2131231276;
        id7f0800d0 = 2131230928;
        id7f0801db = 2131231195;
        id7f0800d1 = 2131230929;
        id7f0801dc = 2131231196;
        id7f0800d2 = 2131230930;
        tvGtinValue = 2131231198;
        id7f0800d3 = 2131230931;
        id7f0801df = 2131231199;
        id7f0800e6 = 2131230950;
        id7f0801e0 = 2131231200;
        id7f0800e7 = 2131230951;
        tvHeightValue = 2131231201;
        id7f0800e8 = 2131230952;
        tvHosu = 2131231202;
        id7f0800e9 = 2131230953;
        id7f0801e3 = 2131231203;
        id7f0800ea = 2131230954;
        id7f0801e4 = 2131231204;
        id7f0800eb = 2131230955;
        id7f0801e5 = 2131231205;
        id7f08011d = 2131231005;
        tvLocation = 2131231207;
        // From here on, values are copied from R.id when ResIds is initialized. These fields
        // therefore follow whatever ids the build generates for those views, unlike the
        // literal-valued fields above.
        btSubmit = R.id.btSubmit;
        edCompany = R.id.edCompany;
        edDesignation = R.id.edDesignation;
        edEmail = R.id.edEmail;
        edName = R.id.edName;
        edPhone = R.id.edPhone;
        etNameConcern = R.id.etNameConcern;
        ivBack = R.id.ivBack;
        ivImage = R.id.ivImage;
        llData = R.id.llData;
        rlContainerForgotPassword = R.id.rlContainerForgotPassword;
        rvData = R.id.rvData;
        rvSeries = R.id.rvSeries;
        rvTes = R.id.rvTes;
        toolbar = R.id.toolbar;
        tv1 = R.id.tv1;
        tvHeight = R.id.tvHeight;
        tvMes = R.id.tvMes;
        tvMesUnit = R.id.tvMesUnit;
        tvName = R.id.tvName;
        tvNoData = R.id.tvNoData;
        tvPack = R.id.tvPack;
        tvPackagingLevel = R.id.tvPackagingLevel;
        tvSeries = R.id.tvSeries;
        tvSeriesNo = R.id.tvSeriesNo;
        tvTitle = R.id.tvTitle;
        tvWidth = R.id.tvWidth;
        vpImages = R.id.vpImages;
        webView = R.id.webView;
    }
}
