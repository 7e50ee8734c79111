// Stand-in for the one-key login SDK's no-UI mode switch (not served by any registry).
package sec.verify.sdk.mode.noui;

public class NoUiController {

    private static final NoUiController instance = new NoUiController();
    private int allowNoUi;

    public static NoUiController getInstance() {
        return instance;
    }

    public void setAllowNoUi(int allowNoUi) {
        this.allowNoUi = allowNoUi;
    }
}
