// Stand-in for the duanhong169 PickerView library's Division (not served by any registry): a node of
// an administrative division tree shown in a picker.
package top.defaults.view;

import java.util.List;

public interface Division extends PickerView.PickerItem {
    String getName();

    List<? extends Division> getChildren();

    Division getParent();
}
