package app.series;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResIds;

import com.belneza.smartconsumer.R;

import org.json.JSONArray;
import org.json.JSONException;

public final class UrlAdapter extends RecyclerView.Adapter<UrlAdapter.UrlViewHolder> {
    private final Context context;
    private final JSONArray urls;

    /**
     * Constructs a new {@code UrlAdapter} instance.
     *
     * @param mContext {@code Context} used to inflate the item views and open the links.
     * @param data {@code JSONArray} instance.
     */
    public UrlAdapter(Context mContext, JSONArray data) {
        super();
        context = mContext;
        urls = data;
    }

    @Override
    public int getItemCount() {
        return urls.length();
    }

    @Override
    public UrlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_urls, parent, false);
        return new UrlViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UrlViewHolder holder, int position) {
        String url;
        try {
            // A JSONException is rethrown through sneakyThrow, so it leaves this method unwrapped and
            // undeclared.
            url = urls.getString(position);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        // Only the host of url is kept. The address always uses https and /favicon.ico at that
        // host's root, whatever scheme or path url had. A url with no host gives the host text
        // "null".
        com.bumptech.glide.Glide.with(context).load(Uri.parse("https://" + Uri.parse(url).getHost() + "/favicon.ico"))
                .placeholder(R.drawable.ic_web).into((ImageView) holder.itemView.findViewById(ResIds.urlFavicon));
        TextView textView = holder.itemView.findViewById(ResIds.tvHosu);
        textView.setText(Uri.parse(url).getHost());
    }

    /**
     * Rethrows the given exception unchanged without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown as it is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    public final class UrlViewHolder extends RecyclerView.ViewHolder {
        public UrlViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    try {
                        // The entry is read at click time, using the adapter position at that moment.
                        intent.setData(Uri.parse(urls.getString(UrlViewHolder.this.getAdapterPosition())));
                    } catch (JSONException e) {
                        throw sneakyThrow(e);
                    }
                    context.startActivity(intent);
                }
            });
        }
    }
}
