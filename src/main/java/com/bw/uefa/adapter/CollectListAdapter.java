/*
 * Shows Sport matches with team logos, scores, date and a follow button, and lets the user follow
 * or unfollow a match from its row. setData replaces the list and refreshes it. getView binds each
 * row through a recycled ViewHolder and loads logos with one shared set of image options. A tap on
 * the state button runs clickStateBtn, which sends a follow or cancel request through
 * FollowSportManager. Its FollowResult callback then updates the Sport, redraws the tapped button
 * and passes the new state to PlayVideoServer.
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
import com.bw.uefa.manager.FollowSportManager;
import com.bw.uefa.manager.LiveShowManager;
import com.bw.uefa.server.PlayVideoServer;
import com.bw.uefa.server.UserService;
import com.bw.uefa.utils.DateUtils;
import com.bw.uefa.utils.ToastKit;
import com.bw30.service.bean.Sport;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class CollectListAdapter extends BaseAdapter{

    private Context context;
    /**
     * Built in the constructor; getOptions rebuilds them if they are ever null.
     */
    private DisplayImageOptions options;
    FollowSportManager followSportManager = new FollowSportManager();
    /**
     * The caller's list is held by reference. Positions used in callbacks therefore index whatever
     * list is current when the callback runs.
     */
    List<Sport> sports;

    public CollectListAdapter(Context context) {
        this.context = context;
        initOptions();
    }

    private DisplayImageOptions getOptions(){
        if(options==null){
            initOptions();
        }
        return options;
    }

    /**
     * Loading, an empty URI and a failed load all show the default team logo. Images are cached in
     * memory and on disk, stretched to the view and decoded as RGB_565. The view is reset before
     * each load, so a recycled row does not keep the previous logo while the new one loads.
     */
    private void initOptions() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_default_team_logo)
                .showImageForEmptyUri(R.drawable.ic_default_team_logo)
                .showImageOnFail(R.drawable.ic_default_team_logo).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                .build();
    }

    public void setData(List<Sport> sports) {
        this.sports = sports;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return sports==null?0:sports.size();
    }

    @Override
    public Object getItem(int position) {
        return sports!=null?sports.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item across setData calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row inflates the layout and caches its child views in a holder stored as the tag.
        // A recycled row reads the holder back from that tag.
        if(null == convertView){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.live_show_item,null);
            holder.homeTeamPic = (ImageView)convertView.findViewById(R.id.home_team_pic);
            holder.homeTeamName = (TextView)convertView.findViewById(R.id.home_team_name);
            holder.homeTeamScore = (TextView)convertView.findViewById(R.id.home_team_score);
            holder.guestTeam = convertView.findViewById(R.id.guest_team);
            holder.guestTeamPic     = (ImageView)convertView.findViewById(R.id.guest_team_pic);
            holder.guestTeamName    = (TextView)convertView.findViewById(R.id.guest_team_name);
            holder.guestTeamScore   = (TextView)convertView.findViewById(R.id.guest_team_score);
            holder.startTime    = (TextView)convertView.findViewById(R.id.start_time);
            holder.startDate    = (TextView)convertView.findViewById(R.id.start_date);
            holder.btnState     = (ImageView)convertView.findViewById(R.id.btn_state);
            holder.sportName    = (TextView)convertView.findViewById(R.id.sport_name);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Only positions below getCount reach here, so sports is non-null. A null entry skips all
        // binding and the row keeps whatever it last showed.
        Sport sport = sports.get(position);
        if(sport!=null){
            // Shows the Chinese-formatted date, four spaces, then the weekday.
            holder.startDate.setText(DateUtils.getChineseDate(sport.getDate()) + "    " + DateUtils.getWeekOfDateCN(sport.getDate()));
            holder.sportName.setText(sport.getTitle()==null?"":sport.getTitle());

            //比赛未开始时显示开赛时间
            if(LiveShowManager.STATUS_NOT_START == sport.getStatus()){
                holder.startTime.setText(DateUtils.getShortTime(sport.getDate()));
            }else{
                // Cleared explicitly because a recycled row may still hold a start time from
                // another match.
                holder.startTime.setText("");
            }
            //根据关注状态设置收藏按钮
            holder.btnState.setVisibility(View.VISIBLE);
            if(sport.getIsFollowed() == LiveShowManager.FOLLOWED){
                holder.btnState.setImageResource(R.drawable.selector_favorited);
            }else{
                holder.btnState.setImageResource(R.drawable.selector_no_favorite);
            }
            // Each bind installs a new listener capturing the current position, so a recycled
            // button acts on the row it now shows.
            holder.btnState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickStateBtn(position,v);
                }
            });
            if(sport!=null){
                if(sport.getTeam_1()!=null){
                    holder.homeTeamName.setText(sport.getTeam_1().getName());
                    // A score of -1 shows as blank. Any other value, for example 2, shows as "2".
                    holder.homeTeamScore.setText(sport.getScore1()==-1?"":(sport.getScore1()+""));
                    ImageLoader.getInstance().displayImage(sport.getTeam_1().getLogourl(),holder.homeTeamPic,getOptions());
                }
                // The guest block starts hidden and is shown only when team 2 has a non-blank
                // name. An entry without a usable second team shows only the home side.
                holder.guestTeam.setVisibility(View.GONE);
                if(sport.getTeam_2()!=null &&
                        sport.getTeam_2().getName()!=null &&
                        !sport.getTeam_2().getName().trim().isEmpty()){
                    holder.guestTeamName.setText(sport.getTeam_2().getName());
                    holder.guestTeamScore.setText(sport.getScore2()==-1?"":(sport.getScore2()+""));
                    ImageLoader.getInstance().displayImage(sport.getTeam_2().getLogourl(),holder.guestTeamPic,getOptions());
                    holder.guestTeam.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    /**
     * Picks cancel when the match is already followed, otherwise follow, and sends the request
     * with the stored user id. The FollowResult passed along remembers the position, the requested
     * type and the tapped view.
     */
    private void clickStateBtn(int position,View v){
        FollowSportManager followSportManager = new FollowSportManager();
        Sport sport = sports.get(position);
        int id = UserService.getUserId(context);
        Integer type = FollowSportManager.TYPE_FOLLOW;
        if(sport.getIsFollowed() == LiveShowManager.FOLLOWED){
            type = FollowSportManager.TYPE_FOLLOW_CANCEL;
        }
        if(sport!=null){
            followSportManager.FollowSport(context,id,sport.getId(),type,new FollowResult(position,type,v));
        }
    }

    /**
     * Callback for one follow request; it holds what it needs to update the right Sport and button
     * once the result arrives.
     */
    private class FollowResult implements FollowSportManager.FollowSportResult {
        private int position;
        private View v;
        private Integer type;

        public FollowResult(int position,Integer type, View v){
            this.position = position;
            this.v = v;
            this.type = type;
        }
        @Override
        public void notifyResult(String errid, String resultDesc, Integer resultId) {
            // Success needs both errid "0" and resultId 0. Anything else shows the failure toast
            // and leaves the Sport unchanged.
            if(errid.equals("0") && resultId == 0) {
                // The new state comes from the requested type, not from the response: TYPE_FOLLOW
                // gives FOLLOWED, and a cancel gives NO_FOLLOWED.
                sports.get(position).setIsFollowed(type==FollowSportManager.TYPE_FOLLOW?LiveShowManager.FOLLOWED:LiveShowManager.NO_FOLLOWED);
                // The button is redrawn directly because the adapter is not notified of this
                // change.
                if (v instanceof ImageView) {
                    if(sports.get(position).getIsFollowed() == LiveShowManager.FOLLOWED){
                        ((ImageView)v).setImageResource(R.drawable.selector_favorited);
                    }else{
                        ((ImageView)v).setImageResource(R.drawable.selector_no_favorite);
                    }
                }
                // Runs after the local update, so the value passed is already the new follow
                // state.
                PlayVideoServer.sendUpdateFollowType(context,""+sports.get(position).getId(),sports.get(position).getIsFollowed());
            } else {
                ToastKit.show(context,"操作失败");
            }
        }
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder{
        ImageView homeTeamPic ;
        TextView homeTeamName ;
        TextView homeTeamScore;
        View     guestTeam;
        ImageView guestTeamPic ;
        TextView guestTeamName ;
        TextView guestTeamScore;
        TextView startTime ;
        TextView startDate ;
        ImageView btnState ;
        TextView sportName ;
    }
}
