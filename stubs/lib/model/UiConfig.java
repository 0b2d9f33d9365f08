// Stand-in for the UpdateAppUtils library's model.UiConfig (not served by any registry): the dialog style name.
package model;

public class UiConfig {
    private String uiType = "SIMPLE";

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }
}
