/*
 * Lists SingleItemListModel entries as text rows, with a check mark on the row whose text matches
 * the stored "singature" value, ignoring case. A click moves the selected flag and check mark and
 * saves the clicked text under that key, which SingleListItemFontStyleAdapter reads for its
 * signature preview.
 */
package com.valsano.autoadddatetimestampandsignature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;

import java.util.ArrayList;

public class SingleListItemSignatureAdapter extends RecyclerView.Adapter<SingleListItemSignatureAdapter.SingleListItemHolder> {
    public static final String TAG = "FontStyleAdapter";
    private ArrayList<SingleItemListModel> mSingleItemListModels;
    private Context context;
    private String mItemValue;
    private int pos;
    MyPreference myPreference;

    public int getPosition() {
        return pos;
    }

    public SingleListItemSignatureAdapter(Context context, ArrayList<SingleItemListModel> singleItemListModels) {
        this.context = context;
        this.mSingleItemListModels = singleItemListModels;
        myPreference = new MyPreference(context);
        // pos is loaded from "singature_pos" with a default of 0. Clicks here never write it back,
        // and it only picks the row to clear on the next click. A stored index beyond the list
        // makes get(pos) in onClick throw.
        pos = myPreference.getInteger(context, "singature_pos", 0);
        mItemValue = myPreference.getString(context, "singature", "Timestamp Camera");
    }

    @Override
    public SingleListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_single, parent, false);
        return new SingleListItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SingleListItemHolder holder, final int position) {
        // Only an index outside the list is caught, and that row is left without text.
        try {
            String itemLabel = mSingleItemListModels.get(position).getItemData();
            holder.mItemDate.setText(itemLabel);
            holder.mItemDate.setTextColor(context.getResources().getColor(R.color.colorHeading));

            if (mSingleItemListModels.get(position).getItemData().equalsIgnoreCase(mItemValue)) {
                holder.isChecked.setVisibility(View.VISIBLE);
            } else {
                holder.isChecked.setVisibility(View.INVISIBLE);
            }

        } catch (IndexOutOfBoundsException e) {
        }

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
            // Holders are kept out of the recycled pool.
            setIsRecyclable(false);
        }

        @Override
        public void onClick(View v) {
            // The model's selected flag is cleared here, but the check mark itself is drawn from
            // mItemValue.
            mSingleItemListModels.get(pos).setSelected(false);
            notifyItemChanged(pos, mSingleItemListModels.get(pos));
            int clicked = getAdapterPosition(); // get position of selected view that user click.
            if (clicked != RecyclerView.NO_POSITION) {
                pos = clicked;
                mSingleItemListModels.get(pos).setSelected(true);
                notifyItemChanged(pos, mSingleItemListModels.get(pos));
                // The check mark follows mItemValue (see onBindViewHolder).
                mItemValue = mSingleItemListModels.get(pos).getItemData();
                // This is saved to preferences, so the next instance of this adapter reads it back
                // in its constructor.
                myPreference.setString(context, "singature", mSingleItemListModels.get(pos).getItemData());
            }

        }
    }
}
