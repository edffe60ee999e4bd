/*
 * Feeds a ViewPager with slides built from a list of OrtakMedyaModel items, each showing a title,
 * a scrollable description and an image decoded from a Base64 string. instantiateItem inflates and
 * fills one page and returns the page view itself as the key object, which is why isViewFromObject
 * compares by identity and destroyItem casts the key back to a View to remove it. The nested
 * ViewHolder looks up name, description and detail-button views from an item view.
 */
package com.miralix.android.divvydrive;

import android.app.Activity;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.miralix.android.divvydrive.Model.OrtakMedyaModel;

import java.util.List;

public class SliderAdapter extends PagerAdapter {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView adi;
        public TextView aciklama;

        public ImageButton detay;

        public ViewHolder(View itemView) {
            super(itemView);


            adi = (TextView) itemView.findViewById(R.id.adi);
            aciklama = (TextView) itemView.findViewById(R.id.aciklama);

            detay = (ImageButton) itemView.findViewById(R.id.detay);
        }
    }





    private List<OrtakMedyaModel> slaytList;

    private Activity activity;
    private LayoutInflater layoutInflater;

    public SliderAdapter(List<OrtakMedyaModel> slaytList, Activity activity) {
        this.activity = activity;
        this.slaytList = slaytList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero pages instead of an exception.
        return slaytList != null ? slaytList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The inflater is fetched from the activity on every call and kept in a field only until
        // the next call.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.slide1, container, false);

        TextView baslik =  view.findViewById(R.id.baslik);
        TextView aciklama = view.findViewById(R.id.aciklama);
        ImageView imageView = view.findViewById(R.id.image);

        baslik.setText(slaytList.get(position).getBaslik());
        aciklama.setText(slaytList.get(position).getAciklama());

        // Lets a long description scroll inside its TextView rather than being cut off.
        aciklama.setMovementMethod(new ScrollingMovementMethod());

        String base64String = slaytList.get(position).getDosya();

        // The Base64 text is decoded to raw image bytes in one step; Glide then decodes those
        // bytes as a bitmap and loads it into the image view.
        byte[] decodeString = Base64.decode(base64String, Base64.DEFAULT);


        Glide
                .with(activity)
                .asBitmap()
                .load(decodeString)

                .into(imageView);

        // The page must be added to the container before it is returned, as PagerAdapter requires.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
