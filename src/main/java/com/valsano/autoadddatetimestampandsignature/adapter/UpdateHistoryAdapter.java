/*
 * Shows each UpdateHistory entry as its version plus a bulleted description built from the text
 * between ':' separators. Both come straight from the list given to the constructor, which is kept
 * by reference.
 */
package com.valsano.autoadddatetimestampandsignature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.autoadddatetimestampandsignature.R;
import com.valsano.autoadddatetimestampandsignature.model.UpdateHistory;

import java.util.ArrayList;

public class UpdateHistoryAdapter extends RecyclerView.Adapter<UpdateHistoryAdapter.UpdateHistoryHolder> {
    private final Context mContext;
    private final ArrayList<UpdateHistory> updateHistory;


    public UpdateHistoryAdapter(Context mContext, ArrayList<UpdateHistory> updateHistory) {
        this.mContext = mContext;
        this.updateHistory = updateHistory;
    }

    @NonNull
    @Override
    public UpdateHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.update_linear, parent, false);

        return new UpdateHistoryHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull UpdateHistoryHolder holder, int position) {
        // The version text is shown as stored.
        holder.txt_version.setText(updateHistory.get(position).getVersion());

        StringBuilder sb = new StringBuilder();
        // arrData stays empty, so the loop below runs only when the description was split on ':'.
        String[] arrData = new String[0];
        String arr = "";
        // The description is split on every ':'. "Fixes:New fonts" becomes "• Fixes\n• New fonts",
        // and "Fixes:" becomes "• Fixes".
        if (updateHistory.get(position).getVersionDesc().contains(":")) {

            // A leading ':' yields an empty first part and a bare "• " line. A description of only
            // ":" splits to nothing and shows blank text.
            arrData = updateHistory.get(position).getVersionDesc().split(":");
        } else {

            arr = "\u2022 " + updateHistory.get(position).getVersionDesc();

        }
        // Descriptions separated by ':' become one bullet line per entry
        if (arrData.length > 0) {
            for (String s : arrData) {
                // arr is overwritten each pass with everything built so far, so after the loop it
                // holds every line.
                arr = sb.append("\u2022 ").append(s).append("\n").toString();
            }
        }


        // Removes the trailing newline that the last bullet adds.
        arr = arr.trim();

        holder.txt_info.setText(arr);


    }

    @Override
    public int getItemCount() {
        // One row for each UpdateHistory entry.
        return updateHistory.size();
    }


    public class UpdateHistoryHolder extends RecyclerView.ViewHolder {

        TextView txt_version, txt_info;


        public UpdateHistoryHolder(@NonNull View itemView) {
            super(itemView);

            txt_version = itemView.findViewById(R.id.txt_version);
            txt_info = itemView.findViewById(R.id.txt_info);


        }
    }

}
