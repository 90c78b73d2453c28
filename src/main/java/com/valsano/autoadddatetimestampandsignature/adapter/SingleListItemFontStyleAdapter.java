/*
 * Shows one row per font file name, drawing a preview in that font with a check mark on the row
 * whose name matches the stored choice. When selectionNumber is 0 the preview is the current date
 * and time in the stored date format; otherwise it is the stored signature text. Each font is
 * loaded from a "font" folder under the app's files directory if the file exists there, and
 * otherwise from the assets under the same name. A click moves the check mark and stores the
 * clicked name under a preference key chosen by selectionNumber, and getPosition reports the
 * checked row.
 */
package com.valsano.autoadddatetimestampandsignature.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.helper.MyPreference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SingleListItemFontStyleAdapter extends RecyclerView.Adapter<SingleListItemFontStyleAdapter.SingleListItemHolder> {
    public static final String TAG = "FontStyleAdapter";
    /**
     * Index of the checked row. It starts at 0 and is set both by binding a row whose name matches
     * mPosValue and by clicks.
     */
    private int pos;
    private ArrayList<String> mSingleItemListModels = new ArrayList<>();
    MyPreference myPreference;
    private Context context;
    /**
     * Name of the chosen font file, compared with list entries ignoring case.
     */
    private String mPosValue;
    private int pos_sg, pos_dt;
    /**
     * 0 selects the date keys and date preview; any other value selects the signature ones.
     */
    private int selectionNumber;

    public int getPosition() {
        return pos;
    }

    public SingleListItemFontStyleAdapter(Context context, ArrayList<String> singleItemListModels, int selectionNumber) {
        this.pos = 0;
        this.context = context;
        // The caller's list is kept by reference, so refresh's clear and addAll change it too, and
        // passing this same list to refresh empties it.
        this.mSingleItemListModels = singleItemListModels;
        this.selectionNumber = selectionNumber;
        myPreference = new MyPreference(context);

        // "Roboto Regular.TTF" is the default when nothing is stored yet.
        if (selectionNumber == 0) {
            mPosValue = myPreference.getString(context, "font_face_date", "Roboto Regular.TTF");
        } else {
            mPosValue = myPreference.getString(context, "font_face_sign", "Roboto Regular.TTF");
        }
    }

    public void refresh(ArrayList<String> list) {
        mSingleItemListModels.clear();
        mSingleItemListModels.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public SingleListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_single, parent, false);
        return new SingleListItemHolder(itemView);
    }

    /**
     * pos indexes the datetime_format_arry string array, and an index outside it throws. Patterns
     * containing "ddth" get an ordinal day; all others are formatted with the current time in the
     * default locale.
     */
    public String setDateTimeFormat(int pos) {
        List<String> dateTimeFormat = Arrays.asList(context.getResources().getStringArray(R.array.datetime_format_arry));
        Calendar calendar = Calendar.getInstance();

        if (dateTimeFormat.get(pos).contains("ddth")) {
            return addExtention(dateTimeFormat.get(pos));
        } else {
            return new SimpleDateFormat(dateTimeFormat.get(pos), Locale.getDefault()).format(calendar.getTime());
        }
    }

    // Formats the part before "th", appends the day's ordinal suffix, then formats the rest
    private String addExtention(String format) {
        // A single Calendar serves both halves, so they describe the same instant.
        Calendar calendar = Calendar.getInstance();
        // Splits on every "th", and only the first two parts are used. For example, "ddth MMM
        // yyyy" gives "dd" and " MMM yyyy". If "th" ends the pattern, split drops the empty tail
        // and formatParts[1] throws.
        String[] formatParts = format.split("th");

        String formattedDate = new SimpleDateFormat(formatParts[0], Locale.getDefault()).format(calendar.getTime());

        // The last two characters of the first half are the day digits. For example, "05" gives
        // units '5' and tens '0', which leads to "05th". Text shorter than two characters makes
        // charAt throw.
        char unitsDigit = formattedDate.charAt(formattedDate.length() - 1);
        char tensDigit = formattedDate.charAt(formattedDate.length() - 2);
        Log.e("::MG::", "addExtention: " + unitsDigit);
        Log.e("::MG::", "addExtention: " + tensDigit);
        String extensionDate;

        // The units digit picks the suffix: 01, 21 and 31 get "st", 02 and 22 get "nd", 03 and 23
        // get "rd". Teens fall through, so 11 gives "11th".
        if (unitsDigit == '1' && (tensDigit == '0' || tensDigit == '2' || tensDigit == '3')) {
            extensionDate = formattedDate + "st";
        } else if (unitsDigit == '2' && (tensDigit == '0' || tensDigit == '2')) {
            extensionDate = formattedDate + "nd";
        } else if (unitsDigit == '3' && (tensDigit == '0' || tensDigit == '2')) {
            extensionDate = formattedDate + "rd";
        } else {
            extensionDate = formattedDate + "th";
        }

        // The second half is formatted from the same calendar and appended, so "21" + "st" is
        // followed by the rest of the pattern.
        extensionDate += new SimpleDateFormat(formatParts[1], Locale.getDefault()).format(calendar.getTime());

        return extensionDate;
    }

    @Override
    public void onBindViewHolder(SingleListItemHolder holder, final int position) {
        // Any exception while binding is swallowed, and the row keeps whatever was set before the
        // failure.
        try {
            if (selectionNumber == 0) {
                // Format index 6 is used when none is stored.
                int datePos = myPreference.getInteger(context, "date_format", 6);
                String dateFormat = setDateTimeFormat(datePos);
                // Uppercases the am/pm markers the formatter may produce.
                holder.mItemDate.setText("" + dateFormat.replace("am", "AM").replace("pm", "PM"));
            } else {
                // Reads the same "singature" key that SingleListItemSignatureAdapter writes.
                String signature = myPreference.getString(context, "singature", "Timestamp Camera");
                holder.mItemDate.setText("" + signature);
            }


            Typeface typeface = null;
            Log.e("::MG::", "onBindViewHolder" + mSingleItemListModels.size());
            // Lets the file check and font load read disk on this thread without a StrictMode
            // violation. The finally block restores the previous policy even if loading throws.
            StrictMode.ThreadPolicy old = StrictMode.allowThreadDiskReads();
            try {
                File file1 = new File(context.getFilesDir() + "/font/" + mSingleItemListModels.get(position));

                if (file1.exists()) {
                    // A file that exists but cannot be parsed falls back to the bundled Roboto
                    // asset.
                    try {
                        typeface = Typeface.createFromFile(file1);
                    } catch (Exception ex1) {
                        try {
                            typeface = Typeface.createFromAsset(context.getResources().getAssets(), "Roboto Regular.TTF");
                        } catch (Exception ex) {
                            typeface = Typeface.createFromAsset(context.getResources().getAssets(), "Roboto Regular.TTF");

                        }
                    }
                } else typeface = Typeface.createFromAsset(context.getResources().getAssets(), mSingleItemListModels.get(position));
                if (typeface == null) {
                    holder.mItemDate.setTextColor(context.getResources().getColor(R.color.colorHeading));
                } else {
                    holder.mItemDate.setTypeface(typeface, Typeface.NORMAL);
                    holder.mItemDate.setTextColor(context.getResources().getColor(R.color.colorHeading));

                }

            } finally {
                StrictMode.setThreadPolicy(old);
            }


            // Binding also updates pos, so getPosition returns the last bound row that matched the
            // stored name.
            if (mSingleItemListModels.get(position).equalsIgnoreCase(mPosValue)) {
                pos = position;
                holder.isChecked.setVisibility(View.VISIBLE);
            } else {
                holder.isChecked.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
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
            // The old checked row is redrawn first, then the clicked one. Both rebinds run after
            // mPosValue has been updated below, so the check mark moves to the clicked row.
            notifyItemChanged(pos, mSingleItemListModels.get(pos));
            int clicked = getAdapterPosition();
            if (clicked != RecyclerView.NO_POSITION) {
                pos = clicked;
                notifyItemChanged(pos, mSingleItemListModels.get(pos));
                mPosValue = mSingleItemListModels.get(pos);
                if (selectionNumber == 0) {
                    // The choice is written under "font_face_date_new" or "font_face_sign_new".
                    myPreference.setString(context, "font_face_date_new", mPosValue);
                } else {
                    myPreference.setString(context, "font_face_sign_new", mPosValue);

                }
            }

        }
    }
}
