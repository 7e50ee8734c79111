/*
 * Fragment that inflates a layout with the welfare web view and a progress bar, wires the web
 * view's callback, and loads the H5 base URL plus /h5/welfare. It stays registered on the default
 * EventBus until its view is destroyed. Page progress drives the bar, which is hidden when the
 * page finishes. Tracking events go to EventApiUtils and SdkManager, and download requests are
 * reposted on the bus as a load_txt BusEvent carrying url and name. Login-success and
 * welfare-refresh events push the stored user JSON to the page as notice type 1; each WelfareEvent
 * except type 7 is forwarded with its own type and data.
 */
package app.feature.welfare.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.utils.EventApiUtils;
import com.renlemex.welfare.R;
import com.renlemex.welfare.widget.QqjWelfareWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

import app.module.common.SdkManager;
import app.module.welfare.callback.WebViewCallBack;
import app.module.welfare.event.WelfareEvent;
import app.module.welfare.helper.UserDataHelper;
import common.event.BusEvent;

/**
 * The welfare centre page (H5 from the server) inside QqjWelfareActivity, with the welfare web
 * view's bridge.
 */
@Route(path = "/qqjwelfare/welfare")
public class WelfareFragment extends Fragment {
    public QqjWelfareWebView webView;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.qqj_welfare_fragment_layout, container, false);
        webView = root.findViewById(R.id.qqj_welfare_fragment_web);
        progressBar = root.findViewById(R.id.qqj_welfare_fragment_progress);
        webView.setWebViewCallBack(new WebViewCallBack() {
            @Override
            public void onPageFinished() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(int progress) {
                progressBar.setProgress(progress);
            }

            // Title-bar, title and status-bar requests from the page are ignored here.
            @Override
            public void setTitleVisibility(int type) {
            }

            @Override
            public void onReceivedTitle(String title) {
            }

            @Override
            public void setStatusBarMode(int type) {
            }

            @Override
            public void onTrackEvent(int actionType, String packageName, String name, String fileName) {
                EventApiUtils.shareInviteFriend(getContext(), name, actionType, fileName);
                SdkManager.getInstance().reportEvent(getContext(), actionType, packageName);
            }

            @Override
            public void onDownloadFile(String name, String url) {
                HashMap<String, String> params = new HashMap<>();
                params.put("url", url);
                params.put("name", name);
                EventBus.getDefault().post(new BusEvent("load_txt", params));
            }
        });
        webView.loadMyUrl(QqjInitInfoHelper.getInstance().getH5BaseUrl(getContext()) + "/h5/welfare");
        // Registration happens in onCreateView and unregistration in onDestroyView, so each view
        // lifetime holds exactly one registration; EventBus throws if the same object registers
        // twice.
        EventBus.getDefault().register(this);
        return root;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQqjBaseEvent(BusEvent event) {
        if ("login_success".equals(event.type) || "welfare_refresh".equals(event.type)) {
            webView.notifyH5(1, UserDataHelper.getUserInfo(getContext()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(WelfareEvent event) {
        if (event.getType() != 7) {
            webView.notifyH5(event.getType(), event.getData());
        }
    }

    @Override
    public void onDestroyView() {
        // The fragment unregisters before the web view is released, so no bus event can reach
        // notifyH5 on a released view.
        EventBus.getDefault().unregister(this);
        webView.release();
        super.onDestroyView();
    }
}
