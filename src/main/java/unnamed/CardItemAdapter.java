package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The mode grid: each name is a card, the selected one marked. A tap selects a card (a tap on the
 * selected one clears it) and hands the new mode's name to onItemSelected; taps are ignored while
 * selectionEnabled is false.
 */
public final class CardItemAdapter extends ArrayAdapter<String> {
    /**
     * -1 means no card is selected.
     */
    public int selectedIndex = -1;
    public boolean selectionEnabled = true;
    public Function1<Object, Unit> onItemSelected;

    public CardItemAdapter(Context context, int resource, String[] items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView.
        TextView card = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        boolean selected = position == selectedIndex;
        card.setText(getItem(position));
        card.setGravity(Gravity.CENTER);
        card.setPadding(16, 32, 16, 32);
        card.setBackgroundColor(selected ? Color.rgb(0, 121, 107) : Color.rgb(224, 224, 224));
        card.setTextColor(selected ? Color.WHITE : Color.rgb(33, 33, 33));
        // A change to selectionEnabled shows only after the adapter redraws.
        card.setAlpha(selectionEnabled ? 1.0F : 0.5F);
        // A fresh listener on each bind keeps the captured position current for recycled views.
        card.setOnClickListener(view -> {
            if (!selectionEnabled) {
                return;
            }
            // Tapping the selected card clears it, and clearing hands nothing to onItemSelected.
            selectedIndex = selectedIndex == position ? -1 : position;
            // The redraw ensures only one card shows as selected.
            notifyDataSetChanged();
            if (selectedIndex >= 0 && onItemSelected != null) {
                onItemSelected.invoke(getItem(position));
            }
        });
        return card;
    }
}
