/*
 * Lists Episode items as rows showing a picture, a name and detail text. setData swaps in a new
 * list and refreshes it. getView reuses row views through a ViewHolder and loads each picture
 * through the shared ImageLoader with lazily built display options.
 */
package com.bw.uefa.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bw.uefa.R;
import com.bw30.service.bean.Episode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class CommonViedoListAdapter extends BaseAdapter {

    private Context context;
    private DisplayImageOptions options;
    /**
     * Starts empty, so the adapter reports zero rows before setData. setData may still store null,
     * which getCount also treats as empty.
     */
    private List<Episode> episodes = new ArrayList<Episode>();

    public CommonViedoListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Episode> episodes) {
        this.episodes = episodes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return episodes == null ? 0 : episodes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null.
        return episodes != null ? episodes.get(position) : null;
    }

    /**
     * The constructor does not call initOptions, so the options are built on the first image load
     * and reused after that.
     */
    private DisplayImageOptions getOptions() {
        if (options == null) {
            initOptions();
        }
        return options;
    }

    /**
     * The default team logo covers loading, empty-URI and failed states. Images are cached in
     * memory and on disk, stretched, decoded as RGB_565, and the view is reset before each load.
     */
    private void initOptions() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_default_team_logo)
                .showImageForEmptyUri(R.drawable.ic_default_team_logo)
                .showImageOnFail(R.drawable.ic_default_team_logo)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.common_sport_listview_item, null);
            holder.sportImage = (ImageView) convertView.findViewById(R.id.iv_sport);
            // Done once per inflated row: the picture's maximum width is set to the intrinsic
            // width of the default team logo drawable.
            holder.sportImage.setMaxWidth(context.getResources().getDrawable(R.drawable.ic_default_team_logo).getIntrinsicWidth());
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Guards against a null or empty list. Otherwise position is in range, because only
        // positions below getCount are requested.
        if (episodes != null && episodes.size() > 0) {
            holder.title.setText(episodes.get(position).getName());
            ImageLoader.getInstance().displayImage(episodes.get(position).getPicurl(), holder.sportImage, getOptions());
            holder.introduce.setText(episodes.get(position).getDetail());
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView sportImage;
        TextView title;
        TextView introduce;
    }
}
