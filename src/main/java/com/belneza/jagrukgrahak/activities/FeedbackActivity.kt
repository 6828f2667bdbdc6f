/*
 * Collects a product feedback or complaint form, with up to two photos and an optional video, and
 * sends it to a server through Retrofit. init wires the click handlers, fills both dropdown lists
 * and reads the GTIN and starting rating from the launching intent. Taps on rl1, rl2 and rl13 set
 * isVideoMode and isFirstImageSlot before the permission chain runs. Once the permissions are
 * granted, those flags decide whether the video camera or the ImagePicker dialog opens, and which
 * slot a picked image fills. On submit, the form is validated only for ratings of 3 or below; any
 * recorded video is uploaded first, then a ComplaintRequest is built from the form and the
 * server's reply decides where the user goes next.
 */
package com.belneza.jagrukgrahak.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.gs1.api.ApiClient
import app.complaint.model.AttachedFile
import app.complaint.model.ComplaintRequest
import app.complaint.model.SuccessResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.belneza.jagrukgrahak.utils.AppPreferences
import com.belneza.jagrukgrahak.utils.VV
import com.belneza.jagrukgrahak.utils.CommonUtils
import com.belneza.jagrukgrahak.utils.ImagePicker
import com.belneza.jagrukgrahak.utils.ProgressDialogHelper
import com.belneza.smartconsumer.R
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.ByteArrayOutputStream
import java.io.File

class FeedbackActivity : AppCompatActivity(), ImagePicker.ImagePickerListener, View.OnClickListener {

    /**
     * Concern dropdown entries; index 0 is the area_concern prompt, which validateSelections
     * treats as nothing chosen.
     */
    private var concernItems: ArrayList<String> = ArrayList()
    /**
     * State dropdown entries; index 0, "Select State", is the prompt text that validateSelections
     * rejects.
     */
    private var stateItems: ArrayList<String> = ArrayList()
    /**
     * True after an rl13 tap and false after rl1 or rl2; read after permission grants to choose
     * between captureVideo and openFilePicker.
     */
    private var isVideoMode = false
    /**
     * Filesystem path resolved from the recorded video's content URI; when non-null, submit
     * uploads the video before sending the complaint.
     */
    private var videoPath: String? = null
    /**
     * Created in init, so onActivityResult, which forwards every result to it, depends on onCreate
     * having run.
     */
    private lateinit var filePicker: ImagePicker
    /**
     * Taken from the "gmit_code" extra and sent as the GTIN in both the video upload and the
     * complaint; uploadVideo needs it non-null.
     */
    private var gtinCode: String? = null
    /**
     * The most recently picked file from either slot; each new pick deletes the previous file from
     * disk before replacing it.
     */
    private var imageFile: File? = null
    /**
     * Slot-one path and bitmap: a non-empty path decides whether image.jpg is attached, while the
     * bitmap supplies its bytes.
     */
    private var image1Path: String? = null
    private var image1Bitmap: Bitmap? = null
    /**
     * Set by the rl1 tap (true) or the rl2 tap (false); tells onImageSelected which slot the
     * incoming file fills.
     */
    private var isFirstImageSlot = false
    private var lastPickedPath: String? = null
    /**
     * Holds rgFoodtype's checked id captured at submit; it is looked up again as a RadioButton to
     * read the product_type text.
     */
    private var checkedRadioId: Int = 0
    /**
     * Slot-two counterparts of image1Bitmap and image1Path, attached as image2.jpg.
     */
    private var image2Bitmap: Bitmap? = null
    private var image2Path: String? = null

    companion object {
        /**
         * Passed to startActivityForResult for video capture so onActivityResult can pick out the
         * recording's result among those also forwarded to filePicker.
         */
        private const val CAMERA_INTENT_REQUEST_CODE = 846
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regidter_comp)
        init()
    }

    /**
     * populateDropdownLists runs before setupSpinners so the adapters are built over filled lists;
     * filePicker is created before any click can reach openFilePicker.
     */
    private fun init() {

        findViewById<RelativeLayout>(R.id.rl1).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl2).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSubmitCompl).setOnClickListener(this)
        findViewById<TextView>(R.id.tvConcern).setOnClickListener(this)
        findViewById<TextView>(R.id.tvState).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl13).setOnClickListener(this)

        // No listener is attached here; openFilePicker sets it just before each dialog is shown.
        filePicker = ImagePicker(this, "", false, false);
        populateDropdownLists()
        setupSpinners()

        applyStatusBarColor()

        gtinCode = intent.getStringExtra("gmit_code")
        // Falls back to 2.0 when the launcher passes no rating, which puts submit on the validated
        // path (3 or below).
        findViewById<RatingBar>(R.id.ratingBar).rating =
            intent.getFloatExtra("rating", 2.0f)

        setupToolbar()
        setRatingChangeListener()
    }

    /**
     * Tints the status bar with dark_theme_color, the same color later applied to the success
     * dialog's OK button.
     */
    private fun applyStatusBarColor() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            val window = window
            window.statusBarColor = ContextCompat.getColor(this, R.color.dark_theme_color)
        }
    }

    /**
     * The index-0 prompt texts are exactly what validateSelections compares against, so changing a
     * prompt string means changing that check too.
     */
    private fun populateDropdownLists() {
        concernItems.add(resources.getString(R.string.area_concern))
        concernItems.add(resources.getString(R.string.quality))
        concernItems.add(resources.getString(R.string.mrp))
        concernItems.add(resources.getString(R.string.net_content))
        concernItems.add(resources.getString(R.string.label_info))
        concernItems.add(resources.getString(R.string.energy_rating))
        concernItems.add(resources.getString(R.string.others))

        stateItems.add("Select State")
        stateItems.add("Andhra Pradesh")
        stateItems.add("Arunachal Pradesh")
        stateItems.add("Assam")
        stateItems.add("Bihar")
        stateItems.add("Chhattisgarh")
        stateItems.add("Goa")
        stateItems.add("Gujarat")
        stateItems.add("Haryana")
        stateItems.add("Himachal Pradesh")
        stateItems.add("Jammu and Kashmir")
        stateItems.add("Jharkhand")
        stateItems.add("Karnataka")
        stateItems.add("Kerala")
        stateItems.add("Madhya Pradesh")
        stateItems.add("Maharashtra")
        stateItems.add("Manipur")
        stateItems.add("Meghalaya")
        stateItems.add("Mizoram")
        stateItems.add("Nagaland")
        stateItems.add("Odisha")
        stateItems.add("Punjab")
        stateItems.add("Rajasthan")
        stateItems.add("Sikkim")
        stateItems.add("Tamil Nadu")
        stateItems.add("Telangana")
        stateItems.add("Tripura")
        stateItems.add("Uttar Pradesh")
        stateItems.add("Uttarakhand")
        stateItems.add("West Bengal")
        stateItems.add("Andaman and Nicobar Islands")
        stateItems.add("Chandigarh")
        stateItems.add("Dadra and Nagar Haveli")
        stateItems.add("Daman and Diu")
        stateItems.add("Delhi")
        stateItems.add("Lakshadweep")
        stateItems.add("Puducherry")
    }

    /**
     * Both spinners only feed their TextViews: the selected item's text is copied into tvConcern
     * or tvState, and submit reads those TextViews. For example, picking "Goa" puts "Goa" in
     * tvState, which becomes param.state.
     */
    private fun setupSpinners() {
        val concernAdapter = ArrayAdapter(
            this@FeedbackActivity, android.R.layout.simple_list_item_1,
            concernItems
        )
        concernAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.spinner).adapter = concernAdapter
        findViewById<Spinner>(R.id.spinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>, view: View,
                    position: Int, id: Long
                ) {
                    val selectedItem = parent.getItemAtPosition(position)
                    findViewById<TextView>(R.id.tvConcern).text = selectedItem.toString()
                }

                // Resets the label to the prompt, which validateSelections then rejects.
                override fun onNothingSelected(parent: AdapterView<*>) {
                    findViewById<TextView>(R.id.tvConcern).text =
                        resources.getString(R.string.area_concern)
                }
            }

        val stateAdapter = ArrayAdapter(
            this@FeedbackActivity, android.R.layout.simple_list_item_1,
            stateItems
        )
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // The tvState tap opens this spinner through performClick, so the TextView acts as its
        // visible face.
        findViewById<Spinner>(R.id.spinnerState).adapter = stateAdapter
        findViewById<Spinner>(R.id.spinnerState).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>, view: View, position: Int,
                    id: Long
                ) {
                    val selectedItem = parent.getItemAtPosition(position)
                    findViewById<TextView>(R.id.tvState).text = selectedItem.toString()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                    findViewById<TextView>(R.id.tvState).text = resources.getString(R.string.state)
                }
            }
    }

    private fun setupToolbar() {
        // setSupportActionBar runs first, so supportActionBar is non-null for the three calls that
        // follow.
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back_light) //set back button drawable
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
    }

    override fun onImagesSelected(imageFile: List<File>) {

    }

    /**
     * Handles a single pick and routes it into the slot chosen by the last rl1 or rl2 tap.
     */
    override fun onImageSelected(imageFile: File) {
        // Deletes the previous pick's file, which may belong to the other slot; each slot keeps
        // its own decoded bitmap, and that bitmap is what submit encodes.
        if (this.imageFile != null && this.imageFile!!.exists()) {
            this.imageFile!!.delete()
        }
        imageFile.also { this.imageFile = it }
        lastPickedPath = imageFile.path


        if (isFirstImageSlot) {
            // Glide decodes asynchronously with both caches off, so re-picking a file at the same
            // path loads fresh pixels; the bitmap arrives later in onResourceReady, while the path
            // is set at once below.
            val requestBuilder = Glide.with(this).asBitmap()
            requestBuilder.load("file://" + this.imageFile!!)
            requestBuilder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        image1Bitmap = resource
                        findViewById<ImageView>(R.id.ivImage1).setImageBitmap(resource)
                    }
                })
            // Hides the slot's placeholder label once a file is chosen.
            findViewById<TextView>(R.id.tv1).visibility = View.GONE
            // A non-empty image1Path is what makes submitComplaint attach slot one.
            image1Path = lastPickedPath
        } else {
            val requestBuilder = Glide.with(this).asBitmap()
            requestBuilder.load("file://" + this.imageFile!!)
            requestBuilder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        image2Bitmap = resource
                        findViewById<ImageView>(R.id.ivImage2).setImageBitmap(resource)
                    }
                })
            findViewById<TextView>(R.id.tv2).visibility = View.GONE
            image2Path = lastPickedPath
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.rl13 -> {
                // Video capture goes through the same permission chain on API 23 and above; on
                // older versions it starts directly.
                isVideoMode = true
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    requestCameraPermissions()
                } else {
                    captureVideo()
                }
            }

            R.id.rl1 -> {
                isVideoMode = false
                // Marks slot one before permissions are checked, because the picker result arrives
                // later through onImageSelected.
                isFirstImageSlot = true
                startPickingOrRequestPermission()
            }

            R.id.rl2 -> {
                isVideoMode = false
                isFirstImageSlot = false
                startPickingOrRequestPermission()
            }

            // Tapping the label opens the hidden concern spinner's dropdown.
            R.id.tvConcern -> {
                findViewById<Spinner>(R.id.spinner).performClick()
            }

            R.id.tvState -> {
                findViewById<Spinner>(R.id.spinnerState).performClick()
            }

            R.id.tvSubmitCompl -> {
                val rating = findViewById<RatingBar>(R.id.ratingBar).rating
                // Ratings of 3 or below must pass both validators; for example, 4.0 submits even
                // with an empty email or batch number, while 3.0 is fully checked.
                if (rating <= 3) {
                    if (validateFormFields() && validateSelections()) {
                        // A recorded video is uploaded first, and the string the server returns
                        // becomes the complaint's video field.
                        if (videoPath != null) uploadVideo(File(videoPath!!)) else submitComplaint(
                            ""
                        )
                    }
                } else {
                    if (videoPath != null) uploadVideo(File(videoPath!!)) else submitComplaint("")
                }
            }
        }
    }

    /**
     * Runtime permissions exist only from API 23 on, so older versions open the picker directly.
     */
    private fun startPickingOrRequestPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestCameraPermissions()
        } else {
            openFilePicker()
        }
    }

    /**
     * Checks camera first (request code 102), then storage (133), then runs the action chosen by
     * isVideoMode; each grant comes back through onRequestPermissionsResult and re-enters this
     * chain, so a first use can take two prompts before anything opens.
     */
    private fun requestCameraPermissions() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.CAMERA
                )
            ) {
                ActivityCompat.requestPermissions(
                    this, arrayOf<String>(Manifest.permission.CAMERA), 102
                )
            }
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    ActivityCompat.requestPermissions(
                        this, arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), 133
                    )
                }
            } else {
                // Both permissions are held here, so isVideoMode alone picks the action.
                if (isVideoMode) {
                    captureVideo()
                } else {
                    openFilePicker()
                }
            }
        }
    }

    private fun openFilePicker() {
        // The listener is attached just before showing the dialog so the chosen file reaches
        // onImageSelected.
        this@FeedbackActivity.filePicker.setImagePickerListener(this)
        this@FeedbackActivity.filePicker.showDialog()
    }

    private fun captureVideo() {
        // Recording is limited to 60 seconds; if no installed app resolves the intent, nothing
        // starts and no message is shown.
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60)
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, CAMERA_INTENT_REQUEST_CODE)
        }
    }

    private fun setRatingChangeListener() {
        findViewById<RatingBar>(R.id.ratingBar).onRatingBarChangeListener =
            object : RatingBar.OnRatingBarChangeListener {
                override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to filePicker first so its own picks are delivered; only
        // CAMERA_INTENT_REQUEST_CODE is handled below.
        this@FeedbackActivity.filePicker.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CAMERA_INTENT_REQUEST_CODE) {
            val videoUri = data?.data
            val msg: String
            if (resultCode == Activity.RESULT_OK) {
                val mVideoView = findViewById<VV>(R.id.vvFeedback)
                // On RESULT_OK the returned intent carries the video's content URI, which is
                // previewed in the VV view.
                mVideoView.setVideoURI(videoUri!!)
                mVideoView.start()
                // Converted to a filesystem path because uploadVideo builds a File from it.
                videoPath = getRealPathFromUri(videoUri, this)
                msg = "Video saved to:\n$videoUri"
            } else if (resultCode == Activity.RESULT_CANCELED) {
                msg = "Video recording cancelled."
            } else {
                msg = "Failed to record video"
            }
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // A camera grant re-runs requestCameraPermissions, which now moves on to the storage
            // check.
            102 -> {

                if (!grantResults.isEmpty() && grantResults.get(0) == PackageManager.PERMISSION_GRANTED) {
                    requestCameraPermissions()
                    return
                }
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    return
                }

                if (isVideoMode) {
                    captureVideo()
                } else {
                    startPickingOrRequestPermission()
                }
            }
            // After a storage grant, video goes straight to capture, while images go through
            // startPickingOrRequestPermission, which checks both permissions again before opening
            // the picker.
            133 -> {
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    return
                }

                if (isVideoMode) {
                    captureVideo()
                } else {
                    startPickingOrRequestPermission()
                }
            }
        }
    }

    // Uploads the recorded video, then submits the complaint with the value the server returns
    private fun uploadVideo(file: File) {
        // Shown here and dismissed in both callbacks; submitComplaint then shows its own dialog.
        ProgressDialogHelper.showProgressDialog(this)

        val requestBody = RequestBody.create(
            "video/*".toMediaTypeOrNull(),
            file
        )
        // Multipart parts are named "video" and "gtin"; the video part keeps the file's own name.
        val fileToUpload = MultipartBody.Part.createFormData("video", file.name, requestBody)
        val gtinBody = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            gtinCode!!
        )
        val gtinPart = MultipartBody.Part.createFormData("gtin", gtinCode, gtinBody)
        val call = ApiClient.getModalApiService(this)!!.uploadImage(
            "API_KEY_PLACEHOLDER",
            "API_SECRET_PLACEHOLDER",
            fileToUpload,
            gtinPart
        )
        call.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                ProgressDialogHelper.dismissProgressDialog()
                if (response.isSuccessful) {
                    // The response body string is passed on unchanged and ends up in param.video.
                    val message = response.body()!!
                    submitComplaint(message)
                } else {
                    Toast.makeText(
                        this@FeedbackActivity, "Something went wrong",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                ProgressDialogHelper.dismissProgressDialog()
                Toast.makeText(this@FeedbackActivity, t.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Builds the request from saved product details and the current form, encodes any picked
     * images, and sends it; message is the video reference, empty when no video was uploaded.
     */
    private fun submitComplaint(message: String) {
        ProgressDialogHelper.showProgressDialog(this)
        val param = ComplaintRequest()
        val pref = AppPreferences.HOLDER.getOrCreate(this)!!
        // Product details are a JSON string in preferences; an empty value skips parsing, and a
        // parse failure leaves name and description unset while the complaint is still sent.
        val productDetailsJson = pref.getString("product_complete_details", "")
        if (productDetailsJson != "") {
            try {
                val jsonObject = JSONObject(productDetailsJson!!)
                param.product_name = jsonObject.getString("name")
                param.product_desc = jsonObject.getString("description")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        val radioGroupProduct = findViewById<RadioGroup>(R.id.rgFoodtype)
        checkedRadioId = radioGroupProduct.checkedRadioButtonId


        param.video = message
        // Text fields are trimmed here; pincode, concern area and state are sent as shown.
        param.batch_no = findViewById<EditText>(R.id.etBatchNumber).text.toString().trim()
        param.complaint = findViewById<EditText>(R.id.etComments).text.toString().trim()
        param.email_id = findViewById<EditText>(R.id.etEmail).text.toString().trim()
        param.contact_no = findViewById<EditText>(R.id.etPhone).text.toString().trim()
        param.concern_area = findViewById<TextView>(R.id.tvConcern).text.toString()
        // Sent as the Float's string form; for example, 3.5 stars becomes "3.5".
        param.rating = findViewById<RatingBar>(R.id.ratingBar).rating.toString()
        param.pincode = findViewById<EditText>(R.id.etPincode).text.toString()
        param.state = findViewById<TextView>(R.id.tvState).text.toString()
        // checkedRadioId is -1 when none is checked, which sends an empty product type; only the
        // rating-3-or-lower path makes validateSelections ensure rbVeg or rbNonVeg is checked.
        param.product_type = findViewById<RadioButton?>(checkedRadioId)?.text?.toString() ?: ""
        param.user_name = findViewById<EditText>(R.id.etNameConcern).text.toString().trim()
        param.gtin = gtinCode


        val attachedFiles = ArrayList<AttachedFile>()
        val attachedFile1 = AttachedFile()
        // Each request carries the fixed complaint_id "100".
        param.complaint_id = "100"
        // A slot is attached when its path is set; for example, a pick made only through rl2
        // yields one attachment, image2.jpg.
        if (image1Path != null && image1Path != "") {
            attachedFile1.name = "image.jpg"
            attachedFile1.contentBytes = encodeBitmapToBase64(image1Bitmap)
            attachedFiles.add(attachedFile1)
        }

        if (image2Path != null && image2Path != "") {
            val attachedFile2 = AttachedFile()
            attachedFile2.name = "image2.jpg"
            attachedFile2.contentBytes = encodeBitmapToBase64(image2Bitmap)
            attachedFiles.add(attachedFile2)
        }

        // With no picks, attachment is left unset rather than given an empty list.
        if (attachedFiles.size > 0) {
            param.attachment = attachedFiles
        }

        // A throwaway WebView is created only to read the default user agent, which successCall
        // takes as its first argument.
        val wv = WebView(this).settings
        val userAgent = wv.userAgentString

        val call = ApiClient.getModalApiService(this)!!.successCall(
            userAgent,
            "API_KEY_PLACEHOLDER",
            "API_SECRET_PLACEHOLDER",
            param
        )
        call.enqueue(object : Callback<SuccessResponse> {
            override fun onResponse(call: Call<SuccessResponse>, response: Response<SuccessResponse>) {
                ProgressDialogHelper.dismissProgressDialog()
                if (response.isSuccessful) {
                    val r = response.body()
                    if (r != null) {
                        // When success is non-empty, its first entry supplies the complaint id.
                        // When it is empty, the user is thanked and sent to MainActivity. A null
                        // body only dismisses the progress dialog.
                        if (r.success.size > 0) {
                            val url =
                                "https://foodlicensing.fssai.gov.in/cmsweb/main2.aspx?Cid=01&cno=" + r.success[0].complaint_id
                            // The two values are compared as displayed text: the checked radio
                            // button's label and the concern TextView. Only this combination opens
                            // WebViewActivity with the complaint id appended to the URL.
                            if (param.product_type == "Food" && param.concern_area == "Food Safety and Quality") {
                                // finishAffinity clears the activities in this task before the
                                // next screen starts, so back does not return to the form.
                                finishAffinity()
                                startActivity(
                                    Intent(this@FeedbackActivity, WebViewActivity::class.java).putExtra(
                                        "url", url
                                    )
                                )
                            } else {
                                // Every other product and concern combination shows the reference
                                // number in a dialog instead.
                                showSuccessDialog(this@FeedbackActivity, r.success[0].complaint_id!!)
                            }
                        } else {
                            finishAffinity()
                            Toast.makeText(
                                this@FeedbackActivity,
                                "Your Feedback is submitted successfully.",
                                Toast.LENGTH_SHORT
                            ).show()
                            startActivity(Intent(this@FeedbackActivity, MainActivity::class.java))
                        }

                    }
                } else {
                    Toast.makeText(
                        this@FeedbackActivity, "Something went wrong",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onFailure(call: Call<SuccessResponse>, t: Throwable) {
                ProgressDialogHelper.dismissProgressDialog()
                Toast.makeText(this@FeedbackActivity, t.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's back arrow behaves like the back key, including the slide animation.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super.onBackPressed so the closing transition uses the right-slide
        // animations.
        overridePendingTransition(R.anim.slide_right_in_fast, R.anim.slide_right_out_fast)
    }

    /**
     * Returns the URI's own path when the query returns no cursor; otherwise it returns the DATA
     * column of the first row and closes the cursor.
     */
    private fun getRealPathFromUri(contentUri: Uri, activity: Activity): String {
        val cursor = activity.contentResolver.query(contentUri, null, null, null, null)
        if (cursor == null) {
            return contentUri.path!!
        }
        cursor.moveToFirst()
        val idx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA)
        return cursor.getString(idx).also { cursor.close() }
    }

    /**
     * Compresses at JPEG quality 60, then Base64-encodes with DEFAULT flags, which wrap the output
     * across lines; the bitmap must be non-null.
     */
    private fun encodeBitmapToBase64(image: Bitmap?): String {
        try {
            Thread.sleep((1000).toLong())
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        val baos = ByteArrayOutputStream()
        image!!.compress(Bitmap.CompressFormat.JPEG, 60, baos)
        val b = baos.toByteArray()
        return Base64.encodeToString(b, Base64.DEFAULT)
    }

    /**
     * Checks run in order, and the first failure sets an error or toast, moves focus there and
     * returns false, so only one problem is reported per tap.
     */
    private fun validateFormFields(): Boolean {
        // The emptiness checks use untrimmed text, so a field holding only spaces passes them.
        if (findViewById<EditText>(R.id.etBatchNumber).text.toString().isEmpty()) {
            findViewById<EditText>(R.id.etBatchNumber).error = "Please enter batch number"
            findViewById<EditText>(R.id.etBatchNumber).requestFocus()
            return false
        }
        if (findViewById<EditText>(R.id.etComments).text.toString().isEmpty()) {
            findViewById<EditText>(R.id.etComments).error = "Please enter comments"
            findViewById<EditText>(R.id.etComments).requestFocus()
            return false
        }
        if (findViewById<EditText>(R.id.etEmail).text.toString().isEmpty()) {
            findViewById<EditText>(R.id.etEmail).error = "Please enter email"
            findViewById<EditText>(R.id.etEmail).requestFocus()
            return false
        }
        if (!CommonUtils.isValidEmail(
                findViewById<EditText>(R.id.etEmail).text.toString().trim()
            )
        ) {
            findViewById<EditText>(R.id.etEmail).error = "Please enter correct email"
            findViewById<EditText>(R.id.etEmail).requestFocus()
            return false
        }
        if (findViewById<EditText>(R.id.etPhone).text.toString().isEmpty()) {
            findViewById<EditText>(R.id.etPhone).error = "Please enter phone number"
            findViewById<EditText>(R.id.etPhone).requestFocus()
            return false
        }
        // Only length is checked: 9 characters fail, while 10 or more characters of any kind pass.
        if (findViewById<EditText>(R.id.etPhone).text.toString().length < 10) {
            findViewById<EditText>(R.id.etPhone).error =
                "Please enter correct phone number"
            findViewById<EditText>(R.id.etPhone).requestFocus()
            return false
        }
        // Reachable because validation runs for any rating up to 3, including 0.
        if (findViewById<RatingBar>(R.id.ratingBar).rating == 0f) {
            Toast.makeText(this, "Please rate us first", Toast.LENGTH_SHORT).show()
            findViewById<RatingBar>(R.id.ratingBar).requestFocus()
            return false
        }

        // Requires at least 6 characters; longer pincodes pass.
        if (findViewById<EditText>(R.id.etPincode).text.toString().length < 6) {
            findViewById<EditText>(R.id.etPincode).error = "Please enter valid pin code"
            findViewById<EditText>(R.id.etPincode).requestFocus()
            return false
        }

        return true
    }

    /**
     * Checks the name, then that the concern and state labels no longer show their prompts, then
     * that a product type is checked.
     */
    private fun validateSelections(): Boolean {
        if (findViewById<EditText>(R.id.etNameConcern).text.toString().isEmpty()) {
            findViewById<EditText>(R.id.etNameConcern).error = "Please enter name"
            findViewById<EditText>(R.id.etNameConcern).requestFocus()
            return false
        }

        if (findViewById<TextView>(R.id.tvConcern).text.toString() == resources.getString(R.string.area_concern)) {
            Toast.makeText(this, "Please Select Area of Concern First", Toast.LENGTH_LONG).show()
            return false
        }

        // Only rbVeg and rbNonVeg count; the checked one's label later becomes param.product_type.
        if (!findViewById<RadioButton>(R.id.rbNonVeg).isChecked &&
            !findViewById<RadioButton>(R.id.rbVeg).isChecked
        ) {
            Toast.makeText(this, "Please Select Product Type", Toast.LENGTH_LONG).show()
            return false
        }

        if (findViewById<TextView>(R.id.tvState).text.toString() == "Select State") {
            Toast.makeText(this, "Please Select State First", Toast.LENGTH_LONG).show()
            return false
        }

        return true
    }

    private fun showSuccessDialog(context: Context, id: String) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.log_out_t))
        // Not cancelable, so the OK button is the only way out; it clears the task and opens
        // MainActivity.
        builder.setCancelable(false)
        builder.setMessage("Your feedback reference number is: $id")
        builder.setPositiveButton(
            context.getString(R.string.ok),
            DialogInterface.OnClickListener { dialog, which ->
                finishAffinity()
                startActivity(Intent(context, MainActivity::class.java))
            })
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
        // The button is fetched after show() because AlertDialog creates its buttons only when
        // shown.
        val okBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        okBtn.setTextColor(ContextCompat.getColor(context, R.color.dark_theme_color))
    }
}
