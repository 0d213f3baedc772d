/*
 * Supplies a RecyclerView with a fixed list of six editor tools. The list is built once in the
 * constructor from string and drawable resources. Binding fills each row's label and icon by
 * position. A tap on a row reports that tool's ToolType to the listener given at construction.
 */
package ja.burhanrashid52.photoeditor.tools;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ja.burhanrashid52.photoeditor.Drawables;
import ja.burhanrashid52.photoeditor.Ids;
import ja.burhanrashid52.photoeditor.Layouts;
import ja.burhanrashid52.photoeditor.Strings;

import java.util.ArrayList;
import java.util.List;

public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolViewHolder> {

    /**
     * The order of the adds below sets the display order: position 0 is sticker and position 5 is
     * filter.
     */
    private List<ToolItem> tools = new ArrayList<>();
    private OnToolSelectedListener listener;

    /**
     * The context is used only to resolve labels here, so they are fixed at construction and are
     * not reloaded later.
     */
    public ToolAdapter(OnToolSelectedListener listener, Context context) {
        this.listener = listener;
        Resources resources = context.getResources();
        tools.add(new ToolItem(resources.getString(Strings.label_sticker), Drawables.ic_sticker, ToolType.STICKER));
        tools.add(new ToolItem(resources.getString(Strings.label_brush), Drawables.ic_brush, ToolType.BRUSH));
        tools.add(new ToolItem(resources.getString(Strings.label_text), Drawables.ic_text, ToolType.TEXT));
        tools.add(new ToolItem(resources.getString(Strings.label_eraser), Drawables.ic_eraser, ToolType.ERASER));
        tools.add(new ToolItem(resources.getString(Strings.label_emoji), Drawables.ic_emoji, ToolType.EMOJI));
        tools.add(new ToolItem(resources.getString(Strings.label_filter), Drawables.ic_filter, ToolType.FILTER));
    }

    @Override
    public void onBindViewHolder(ToolViewHolder holder, int position) {
        ToolItem item = tools.get(position);
        holder.title.setText(item.label);
        holder.icon.setImageResource(item.iconRes);
    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(Layouts.tool_item, parent, false);
        return new ToolViewHolder(inflatedView);
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    /**
     * A non-static inner class, so the click handler can read the adapter's tools list and
     * listener directly.
     */
    class ToolViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        ToolViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(Ids.tool_icon);
            title = itemView.findViewById(Ids.tool_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position maps the tapped row back to its item. For example,
                    // tapping the third row gives position 2, which reports TEXT.
                    listener.onToolSelected(tools.get(getLayoutPosition()).type);
                }
            });
        }
    }

    public interface OnToolSelectedListener {
        void onToolSelected(ToolType toolType);
    }

    /**
     * The adapter reads these private fields directly, which Java allows because this class is
     * nested inside it.
     */
    class ToolItem {
        private String label;
        private int iconRes;
        private ToolType type;

        ToolItem(String name, int icon, ToolType toolType) {
            label = name;
            iconRes = icon;
            type = toolType;
        }
    }
}
