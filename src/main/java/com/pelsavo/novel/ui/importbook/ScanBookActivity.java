/*
 * Scans external storage for .txt files on an I/O thread and lists them. Tapping a row toggles its
 * absolute path in a selection set, and the import button passes each selected path to
 * TxtBookUtils. A BookShelfEvent is posted when at least one import succeeds. A file whose derived
 * local book id is already on the shelf is shown as imported and cannot be selected. onDestroy
 * disposes the running scan.
 */
package com.pelsavo.novel.ui.importbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavo.novel.R;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.pagereader.utils.TxtBookUtils;
import com.pelsavo.novel.utils.book.BookShelfSaveUtils;
import com.renlemex.common.app.BaseAppActivity;

import app.base.holder.DelegateViewHolder;
import app.ui.adapter.BaseListAdapter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import lib.novel.core.event.BookShelfEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Lists the .txt files found on storage and imports the chosen ones into the shelf.
 */
public class ScanBookActivity extends BaseAppActivity {
    /**
     * The storage root is depth 0; files are collected from directories up to depth 5, and deeper
     * ones are listed but then skipped.
     */
    private static final int MAX_DEPTH = 5;
    /**
     * The adapter holds this same list, so clear and addAll followed by notify refresh the rows.
     */
    public ArrayList<File> files = new ArrayList<>();
    /**
     * Absolute paths; being a set, one path can be selected only once.
     */
    public HashSet<String> selected = new HashSet<>();
    private FileAdapter adapter;
    private TextView tipTv, importTv;
    private Disposable disposable;

    public static void invoke(Context context) {
        Intent intent = new Intent(context, ScanBookActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_book_layout;
    }

    @Override
    public Class getActivityClass() {
        return ScanBookActivity.class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tipTv = findViewById(R.id.scan_tip_tv);
        importTv = findViewById(R.id.scan_import_tv);
        findViewById(R.id.scan_back_iv).setOnClickListener(v -> finish());
        RecyclerView rv = findViewById(R.id.scan_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileAdapter(this, files);
        rv.setAdapter(adapter);
        importTv.setOnClickListener(v -> importSelected());
        scan();
    }

    public void scan() {
        tipTv.setText("正在扫描...");
        tipTv.setVisibility(View.VISIBLE);
        final File root = Environment.getExternalStorageDirectory();
        // The tree walk runs on the I/O scheduler and its result is handled on the main thread.
        disposable = Single.fromCallable(() -> {
            List<File> found = new ArrayList<>();
            findTxt(root, 0, found);
            return found;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((found, err) -> {
            files.clear();
            if (found != null) {
                files.addAll(found);
            }
            // The not-found text is always set, but it is visible only when the list is empty.
            tipTv.setText("未找到txt文件");
            tipTv.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
            updateImportTv();
            adapter.notifyDataSetChanged();
        });
    }

    private void findTxt(File dir, int depth, List<File> found) {
        // A null directory or an unreadable one gives null children, which ends that branch.
        File[] children = dir == null ? null : dir.listFiles();
        // The depth check comes after listFiles, so a directory at depth 6 is still listed but
        // contributes nothing.
        if (children == null || depth > MAX_DEPTH) {
            return;
        }
        for (File file : children) {
            // Hidden files and hidden directories are skipped entirely.
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                findTxt(file, depth + 1, found);
            } else if (file.getName().toLowerCase().endsWith(".txt")) {
                found.add(file);
            }
        }
    }

    private void updateImportTv() {
        importTv.setText("导入书架(" + selected.size() + ")");
    }

    private void importSelected() {
        if (selected.isEmpty()) {
            MyApplication.getInstance().showToast("请选择要导入的书籍");
            return;
        }
        int count = 0;
        for (String path : selected) {
            // A null result counts as a failed import; only non-null results are counted.
            if (TxtBookUtils.getInstance().importFile(path) != null) {
                count++;
            }
        }
        // The selection is cleared even when some imports failed.
        selected.clear();
        updateImportTv();
        adapter.notifyDataSetChanged();
        if (count > 0) {
            MyApplication.getInstance().showToast("成功导入" + count + "本书");
            // Posted only when at least one file was imported.
            EventBus.getDefault().post(new BookShelfEvent(2));
        }
    }

    @Override
    public void onDestroy() {
        // Stops the scan callback from touching the views after the screen is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    class FileAdapter extends BaseListAdapter<File, DelegateViewHolder> {

        FileAdapter(Context context, ArrayList<File> list) {
            super(context, list);
        }

        @Override
        public DelegateViewHolder createVH(ViewGroup parent, int viewType) {
            return new DelegateViewHolder(inflater.inflate(R.layout.item_scan_book_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DelegateViewHolder holder, int position) {
            final File file = list.get(position);
            final String path = file.getAbsolutePath();
            holder.setText(R.id.scan_item_name_tv, file.getName());
            // Integer division, so 1500 bytes shows as 1KB and files under 1024 bytes show as 0KB.
            holder.setText(R.id.scan_item_size_tv, (file.length() / 1024) + "KB  " + path);
            // Uses the book id derived from the path, so a file stays marked as imported for as
            // long as that id is on the shelf.
            boolean imported = BookShelfSaveUtils.isAddShelf(TxtBookUtils.getLocalBookId(path));
            holder.setText(R.id.scan_item_check_tv, imported ? "已导入" : selected.contains(path) ? "已选" : "选择");
            holder.itemView.setOnClickListener(v -> {
                if (imported) {
                    return;
                }
                // remove returns false for a path that is not selected, so one tap adds and the
                // next removes.
                if (!selected.remove(path)) {
                    selected.add(path);
                }
                updateImportTv();
                // Rebinds this row so its label switches between "已选" and "选择".
                notifyItemChanged(position);
            });
        }
    }
}
