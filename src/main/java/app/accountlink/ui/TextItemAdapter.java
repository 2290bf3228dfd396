/*
 * Shows a list of strings in a RecyclerView, one row each. Every row inflates the layout given by
 * the caller and puts its string into that layout's text_item view.
 */
package app.accountlink.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilalia.sdk.R;

import java.util.ArrayList;

public class TextItemAdapter extends RecyclerView.Adapter<TextItemAdapter.TextItemViewHolder> {

    public ArrayList<String> items;
    public int layoutResId;

    /**
     * items must not be null, since getItemCount reads its size, and it stays the caller's list.
     * The layout must contain a TextView with id text_item, or label is null and binding throws.
     */
    public TextItemAdapter(Context context, ArrayList<String> items, int layoutResId) {
        this.items = items;
        this.layoutResId = layoutResId;
    }

    @Override
    @NonNull
    public TextItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(layoutResId, parent, false);
        TextItemViewHolder viewHolder = new TextItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TextItemViewHolder holder, int position) {
        // A changed list appears only after the caller notifies this adapter.
        String item = items.get(position);
        holder.label.setText(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TextItemViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public TextItemViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.text_item);
        }
    }
}
