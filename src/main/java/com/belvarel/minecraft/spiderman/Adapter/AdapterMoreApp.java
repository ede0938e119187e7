/*
 * Shows a scrolling list of other apps taken from the list held statically in
 * SplashActivity.modelmoreapp, binding each row's icon (loaded with Glide) and name. Tapping a row
 * opens that app's URL with an ACTION_VIEW intent and then reports the click to the server in the
 * background through Retrofit. Both the item count and the binding read that static model
 * directly, so it must be filled before the adapter is attached.
 */
package com.belvarel.minecraft.spiderman.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvarel.minecraft.spiderman.Activity.SplashActivity;
import com.belvarel.minecraft.spiderman.Api.APIClient;
import com.belvarel.minecraft.spiderman.Api.api;
import com.belvarel.minecraft.spiderman.Model.Modelmoreapp;
import com.belvarel.minecraft.spiderman.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterMoreApp extends RecyclerView.Adapter<AdapterMoreApp.ViewHolder> {
    private final Activity activity;

    public AdapterMoreApp(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.custom_moreapp, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each bind reads the shared static list at this position rather than keeping its own
        // data.
        Glide.with(activity).load(SplashActivity.modelmoreapp.getData().get(position).getIcon()).into(holder.imgappicon);
        holder.txtAppName.setText(SplashActivity.modelmoreapp.getData().get(position).getName());
        // Setting the selected state is what lets a marquee-ellipsized name scroll.
        holder.txtAppName.setSelected(true);

        // The lambda captures the position of this bind, so the click uses the entry that was
        // bound to this row.
        holder.itemView.setOnClickListener(view -> {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SplashActivity.modelmoreapp.getData().get(position).getUrl())));
            // The reported package is whatever follows the last '=' in the URL: for
            // "...details?id=com.example.game" that is "com.example.game". A URL with no '=' gives
            // -1 + 1 = 0, so the whole URL is sent.
            clickApiCall(SplashActivity.modelmoreapp.getData().get(position).getUrl().substring
                    (SplashActivity.modelmoreapp.getData().get(position).getUrl().lastIndexOf("=") + 1));
        });
    }

    @Override
    public int getItemCount() {
        return SplashActivity.modelmoreapp.getData().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtAppName, txtInstall;
        ImageView imgappicon;

        public ViewHolder(View itemView) {
            super(itemView);
            txtAppName = itemView.findViewById(R.id.txtAppName);
            txtInstall = itemView.findViewById(R.id.txtInstall);
            imgappicon = itemView.findViewById(R.id.imgappicon);
        }
    }

    /**
     * Sends the action "ADD", this app's own package name and the clicked package. Both callbacks
     * are empty, so the result and any failure are ignored and nothing is retried.
     */
    private void clickApiCall(String packageName) {
        api apiInterface = APIClient.getClient().create(api.class);
        Call<Modelmoreapp> call = apiInterface.appClickAPI("ADD", activity.getPackageName(), packageName);
        call.enqueue(new Callback<Modelmoreapp>() {

            @Override
            public void onResponse(@NonNull Call<Modelmoreapp> call, @NonNull Response<Modelmoreapp> response) {

            }

            @Override
            public void onFailure(@NonNull Call<Modelmoreapp> call, @NonNull Throwable t) {

            }
        });
    }
}
