/*
 * Shows a picker of text sizes as a list of sample rows. Each row renders either the current date
 * in the saved date pattern or the saved signature text, at size 7 plus the row index, with a size
 * label on every third row and a track image segment. selectionNumber chooses which setting is
 * edited: 0 means the date stamp ("date_size"), and any other value means the signature
 * ("sign_size"). Stored sizes are row indexes plus 7; the constructor subtracts 7 when it reads
 * the saved size, and a click adds 7 back when it saves the new one under the "_new" key.
 */
package com.valsano.autoadddatetimestampandsignature.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SingleListItemFontAdapter extends RecyclerView.Adapter<SingleListItemFontAdapter.SingleListItemHolder> {

    public static final String TAG = "ItemFontAdapter";
    private Context context;

    private int pos=0;

    private ArrayList<SingleItemListModel> mSingleItemListModels;
    /**
     * 0 selects the date-stamp sizes and preview; any other value selects the signature.
     */
    private int selectionNumber;
    MyPreference myPreference;
    public SingleListItemFontAdapter(@NonNull Context context, ArrayList<SingleItemListModel> mSingleItemListModels,int selectionNumner) {
        this.context = context;
        this.mSingleItemListModels = mSingleItemListModels;
        this.selectionNumber=selectionNumner;
        myPreference=new MyPreference(context);

        // Stored values are text sizes, and row 0 is size 7, so the default 11 maps to row 4. A
        // saved value below 7 gives a negative index, which makes get(pos) throw.
        if(selectionNumber==0){
            pos = myPreference.getInteger(context, "date_size",11);
            pos=pos-7;
        }
        else{
            pos = myPreference.getInteger(context, "sign_size",11);
            pos=pos-7;
        }
        this.mSingleItemListModels.get(pos).setSelected(true);

    }
    public int getPosition() {
        return pos;
    }
    @NonNull
    @Override
    public SingleListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false);
        return new SingleListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SingleListItemHolder holder, int position) {
        try {
            holder.onDataBindView(position);
        } catch (IndexOutOfBoundsException ignored) {

        }
    }

    @Override
    public int getItemCount() {
        return mSingleItemListModels.size();
    }
    /**
     * Holds the last signature text read while binding; all holders of this adapter share it.
     */
    String stamp;

    class SingleListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mItemDate;
        private ImageView isChecked,isTrack,isUnChecked;
        private TextView mFontSizeCategory;
        /**
         * Base size for row 0; row n is drawn at fontSize + n.
         */
        private int fontSize = 7;


        SingleListItemHolder(View itemView) {
            super(itemView);
            mFontSizeCategory = itemView.findViewById(R.id.tv_font_size_category);
            mItemDate = itemView.findViewById(R.id.tv_recycler_view_list_header);
            isChecked = itemView.findViewById(R.id.iv_recycler_view_list_item_selected);
            isUnChecked=itemView.findViewById(R.id.iv_recycler_view_list_item_unselected);
            isTrack=itemView.findViewById(R.id.iv_track);
            itemView.setOnClickListener(this);
            // Holders are never recycled, so every bind works on a holder created for that row.
            setIsRecyclable(false);

        }

        @Override
        public void onClick(View v) {
            // Clears the old row before selecting the new one; a click on the row that is already
            // selected clears it and selects it again.
            mSingleItemListModels.get(pos).setSelected(false);
            notifyItemChanged(pos, mSingleItemListModels.get(pos));
            int clicked = getAdapterPosition();
            // NO_POSITION means the holder is no longer bound to a row, so nothing is selected or
            // saved, and pos keeps its row.
            if (clicked != RecyclerView.NO_POSITION) {
                pos = clicked;
                mSingleItemListModels.get(pos).setSelected(true);
                notifyItemChanged(pos, mSingleItemListModels.get(pos));
                if(selectionNumber==0){
                    // Adds 7 back so the saved value is the text size shown on that row; for
                    // example, row 4 saves 11.
                    myPreference.setInteger(context,"date_size_new",pos+7);
                }
                else{
                    myPreference.setInteger(context,"sign_size_new",pos+7);
                }

            }
        }

        private void onDataBindView(int position) {

            mFontSizeCategory.setText(mSingleItemListModels.get(position).getItemData());
            if(selectionNumber==0){
                // The preview uses the saved "date_format" index, default 6, to pick a pattern
                // from datetime_format_arry.
                int  pos1 = myPreference.getInteger(context, "date_format",6);
                mItemDate.setText(setDateTimeFormat(pos1).replace("am","AM").replace("pm","PM"));
            }
            else{
                stamp = myPreference.getString(context,"singature","Timestamp Camera");
                mItemDate.setText(stamp);
            }

            // The first row gets the bottom track segment, the last row the top and the rest the
            // middle, so the rows stack into one track; a single row gets the bottom segment.
            if(position==0){
                isTrack.setImageResource(R.drawable.btm);
            }
            else if(position==mSingleItemListModels.size()-1){
                isTrack.setImageResource(R.drawable.top);
            }
            else{
                isTrack.setImageResource(R.drawable.mdl);
            }


            // Rows that are not a multiple of three from 0 to 21 lose the model text. The chain
            // below then sets labels on those eight rows and clears all the others again.
            if (position == 0 || position == 3 || position == 6 || position == 9 || position == 12 || position == 15 || position == 18 || position == 21){

            }else {
                mFontSizeCategory.setText("");
            }

            if (position == 0){
                mFontSizeCategory.setText(context.getResources().getString(R.string.font_t));
            }else if (position == 3){
                mFontSizeCategory.setText(context.getResources().getString(R.string.font_xxs));
            } else if (position == 6) {
                mFontSizeCategory.setText(context.getResources().getString(R.string.font_xs));
            } else if (position == 9) {
                mFontSizeCategory.setText(context.getResources().getString(R.string.font_s));
            }else if (position == 12) {
                mFontSizeCategory.setText(context.getResources().getString(R.string.font_m));
            }else if (position == 15) {
                mFontSizeCategory.setText(context.getResources().getString(R.string.font_l));
            }else if (position == 18) {
                mFontSizeCategory.setText(context.getResources().getString(R.string.font_xl));
            }else if (position == 21) {
                mFontSizeCategory.setText(context.getResources().getString(R.string.font_xxl));
            }else{
                mFontSizeCategory.setText("");
            }

            // setTextSize uses scaled pixels by default, so row 0 is drawn at 7 sp and row 21 at
            // 28 sp.
            mItemDate.setTextSize(fontSize + position);

            isUnChecked.setVisibility(View.VISIBLE);

            // Marks the current row selected during binding; selection flags on other rows are
            // cleared only by onClick.
            if (pos == position){
                mSingleItemListModels.get(position).setSelected(true);
            }

            if (mSingleItemListModels.get(position).isSelected()) {
                Log.e("::MMGGm::", "onDataBindView: "+position );
                isChecked.setVisibility(View.VISIBLE);
                mItemDate.setTextColor(context.getResources().getColor(R.color.colorAdpter1));
            }
            else{
                isChecked.setVisibility(View.INVISIBLE);
                mItemDate.setTextColor(context.getResources().getColor(R.color.colorHeading));
            }
        }
    }
    /**
     * Looks up the pattern by index in the datetime_format_arry resource. An index past the end
     * throws IndexOutOfBoundsException, which onBindViewHolder swallows, leaving the row only
     * partly bound.
     */
    public String setDateTimeFormat(int pos) {
        List<String> dateStringList = Arrays.asList(context.getResources().getStringArray(R.array.datetime_format_arry));
        Calendar calendar = Calendar.getInstance();

        if(dateStringList.get(pos).contains("ddth")){
            return addExtention(dateStringList.get(pos));

        }

        else
            return new SimpleDateFormat(dateStringList.get(pos), Locale.getDefault()).format(calendar.getTime());

    }

    private String addExtention(String formate) {
        Calendar calendar = Calendar.getInstance();

        // Uses the same day-suffix rule as the date format list. The pattern is split at "th", the
        // part before it is formatted, and its last two digits choose st, nd, rd or th: 03 gives
        // "03rd" and 13 gives "13th". The part after "th" is then formatted and appended.
        String s1[]=formate.split("th");


        String date=new SimpleDateFormat(s1[0], Locale.getDefault()).format(calendar.getTime());
        char z=date.charAt(date.length()-1);
        char y=date.charAt(date.length()-2);
        Log.e("::MG::", "addExtention: "+z);
        Log.e("::MG::", "addExtention: "+y);
        if(z=='1' && y=='0' || z=='1' && y=='2' || z=='1' && y=='3'){
            date=date+"st";
        }
        else if(z=='2' && y=='0' || z=='2' && y=='2'){
            date=date+"nd";
        }
        else if(z=='3' && y=='0' || z=='3' && y=='2'){
            date=date+"rd";
        }
        else {
            date=date+"th";
        }
        date=date+new SimpleDateFormat(s1[1], Locale.getDefault()).format(calendar.getTime());
        return date;
    }

}
