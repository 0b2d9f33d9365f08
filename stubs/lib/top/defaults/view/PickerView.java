// Stand-in for the duanhong169 PickerView library view (not served by any registry): a NumberPicker
// that shows PickerItem.getText() of each item and reports the selected item.
package top.defaults.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps NumberPicker: setItems shows each item's getText() as a wheel entry, with one blank entry
 * when the list is empty, and resets to position 0 without notifying; wheel changes and
 * setSelectedItemPosition report the current item to the listener.
 */
public class PickerView extends NumberPicker {
    public interface PickerItem {
        String getText();
    }

    public interface OnItemSelectedListener<T extends PickerItem> {
        void onItemSelected(T item);
    }

    private List<? extends PickerItem> items = new ArrayList<>();
    private OnItemSelectedListener<?> listener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnValueChangedListener((picker, oldVal, newVal) -> notifySelected());
    }

    public <T extends PickerItem> void setItems(List<? extends T> items, OnItemSelectedListener<T> l) {
        this.items = items == null ? new ArrayList<T>() : items;
        listener = l;
        String[] texts = new String[Math.max(1, this.items.size())];
        texts[0] = "";
        for (int i = 0; i < this.items.size(); i++) texts[i] = this.items.get(i).getText();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setWrapSelectorWheel(false);
        setValue(0);
    }

    public <T extends PickerItem> T getSelectedItem(Class<T> cls) {
        return items.isEmpty() ? null : cls.cast(items.get(getValue()));
    }

    public void setSelectedItemPosition(int position) {
        setValue(position);
        notifySelected();
    }

    public int getSelectedItemPosition() {
        return getValue();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void notifySelected() {
        if (listener != null && !items.isEmpty()) ((OnItemSelectedListener) listener).onItemSelected(items.get(getValue()));
    }
}
