/*
 * Listen screen callbacks: new audio data arrived, or the voice (timbre) list finished loading.
 */
package shared.novel.core.view.listen;

import com.pelsavo.novel.bean.book.listen.ListenAudioBean;
import com.pelsavo.novel.bean.book.listen.TimbreItemBean;

import java.util.ArrayList;

/**
 * What ListenBookPrecenter tells the listen screen.
 */
public interface ListenBookView {
    void onAudioChanged(ListenAudioBean audiobean);

    void onTimbresLoaded(ArrayList<TimbreItemBean> timbres);
}
