/*
 * Shows a selectable list of date/time patterns, each rendered with the current time, with a check
 * mark on the selected row. The constructor reads the saved index from the "date_format"
 * preference and marks that model selected. A click moves the selection to the tapped row,
 * refreshes both rows and saves the index under "date_format_new". Patterns containing "ddth" go
 * through addExtention, which appends an English ordinal suffix to the day.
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
import java.util.Calendar;
import java.util.Locale;

public class SingleListItemDateFormatAdapter extends RecyclerView.Adapter<SingleListItemDateFormatAdapter.SingleListItemHolder> {

    public static final String TAG = "FontStyleAdapter";
    private String mItemValue;


    /**
     * Index of the selected row; it starts from the saved preference and follows clicks.
     */
    private int pos;

    public int getPosition() {
        return pos;
    }

    private ArrayList<SingleItemListModel> mSingleItemListModels;
    private Context context;

    MyPreference myPreference;

    public SingleListItemDateFormatAdapter(@NonNull Context context, ArrayList<SingleItemListModel> mSingleItemListModels) {
        this.context = context;
        myPreference=new MyPreference(context);
        this.mSingleItemListModels = mSingleItemListModels;
        // The index defaults to 6 when nothing is saved; get(pos) throws IndexOutOfBoundsException
        // if the list has no row at that index.
        this.pos = myPreference.getInteger(context,"date_format",6);
        this.mSingleItemListModels.get(pos).setSelected(true);

    }

    @NonNull
    @Override
    public SingleListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single, parent, false);
        return new SingleListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SingleListItemHolder holder, int position) {
        // An IndexOutOfBoundsException from the list lookups is swallowed, leaving the cell as it
        // was.
        try {
            String item=mSingleItemListModels.get(position).getItemData();
            // Upper-cases lowercase am/pm markers, so "10:05 pm" is shown as "10:05 PM".
            holder.mItemDate.setText(setDateTimeFormat(item,pos).replace("am","AM").replace("pm","PM"));
            holder.mItemDate.setTextColor(context.getResources().getColor(R.color.colorHeading));


            if (mSingleItemListModels.get(position).isSelected())
                holder.isChecked.setVisibility(View.VISIBLE);
            else
                holder.isChecked.setVisibility(View.INVISIBLE);
        }catch (IndexOutOfBoundsException ignored){

        }
    }
    /**
     * SimpleDateFormat cannot produce a day suffix, so patterns with "ddth" go to addExtention;
     * all other patterns are formatted directly in the default locale.
     */
    public String setDateTimeFormat(String formate, int pos) {
        Calendar calendar = Calendar.getInstance();

        if(formate.contains("ddth")){
            return addExtention(formate);

        }

        else
            return new SimpleDateFormat(formate, Locale.getDefault()).format(calendar.getTime());

    }

    private String addExtention(String formate) {
        Calendar calendar = Calendar.getInstance();

        // Splits the pattern around "th". For "ddth MMM", s1[0] is "dd", which is formatted on its
        // own; the suffix is appended; then s1[1], " MMM", is formatted and appended.
        String s1[]=formate.split("th");


        String date=new SimpleDateFormat(s1[0], Locale.getDefault()).format(calendar.getTime());
        char z=date.charAt(date.length()-1);
        char y=date.charAt(date.length()-2);
        Log.e("::MG::", "addExtention: "+z);
        Log.e("::MG::", "addExtention: "+y);

        // The last two characters are the day's digits. Days 01, 21 and 31 take "st"; 02 and 22
        // take "nd"; 03 and 23 take "rd"; all others, including 11, 12 and 13, take "th". For
        // example, day 22 gives z='2' and y='2', so the result is "22nd".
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

    @Override
    public int getItemCount() {
        return mSingleItemListModels.size();
    }

    class SingleListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mItemDate;
        private ImageView isChecked;

        SingleListItemHolder(View itemView) {
            super(itemView);
            mItemDate = itemView.findViewById(R.id.tv_recycler_view_list_header);
            isChecked = itemView.findViewById(R.id.chk_recycler_view_list_item_selected);
            itemView.setOnClickListener(this);
            // Holders are never recycled, so each row keeps its own holder.
            setIsRecyclable(false);
        }

        @Override
        public void onClick(View v) {

            // Clears the previously selected row first; clicking the row that is already selected
            // clears it and then selects it again.
            mSingleItemListModels.get(pos).setSelected(false);
            notifyItemChanged(pos, mSingleItemListModels.get(pos));
            int clicked = getAdapterPosition();
            // NO_POSITION means the holder is no longer bound to a row, so nothing is selected or
            // saved, and pos keeps its row.
            if (clicked != RecyclerView.NO_POSITION) {
                pos = clicked;
                mSingleItemListModels.get(pos).setSelected(true);
                notifyItemChanged(pos, mSingleItemListModels.get(pos));
                myPreference.setInteger(context,"date_format_new",pos);
            }
        }
    }
}
