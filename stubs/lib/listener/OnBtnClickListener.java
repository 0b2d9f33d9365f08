// Stand-in for the UpdateAppUtils library's listener.OnBtnClickListener (not served by any registry):
// onClick returns whether the click was consumed.
package listener;

public interface OnBtnClickListener {
    boolean onClick();
}
