/*
 * Lists the file names in the log folder and, when one is tapped, opens the detail screen with
 * that name as the FILE_PATH extra. onCreate builds the list once. Tapping the title rebuilds it
 * with a fresh layout manager and adapter, so logs written since then appear. Exceptions during a
 * build are printed instead of ending the screen.
 */
package com.jalnolia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.weex.commons.R;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.log.utils.LogFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MallLogFileActivity extends Activity {

    private RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineer_logfilelist);
        try {
            initRecyclerView();
        } catch (Exception e) {
            e.printStackTrace();

        }
        initTitle();
    }

    private void initTitle() {
        findViewById(R.id.tv_title).setOnClickListener(view -> {
            try {
                initRecyclerView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.aprv_content);
        // A new vertical layout manager is set on every rebuild, together with the new adapter.
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayout);

        List<String> list = new ArrayList<>();
        String logFolder = LogFileUtil.getLogFolder();
        DOFLogUtil.a(MallLogFileActivity.class.getSimpleName(), "logFolder:" + logFolder);
        File logsDir = new File(logFolder);
        // Stays an empty array when the folder does not exist, so the adapter shows an empty list.
        String[] fileList = new String[0];
        if (logsDir.exists()) {
            fileList = logsDir.list();
            DOFLogUtil.a("list:" + Arrays.toString(fileList));
        }

        list.addAll(Arrays.asList(fileList));
        FileListAdapter fileListAdapter = new FileListAdapter(this, list, R.layout.item_engineer_file_list);
        mRecyclerView.setAdapter(fileListAdapter);

        // The position refers to the adapter built in this call. The name it returns is resolved
        // against the log folder by the detail screen.
        fileListAdapter.setOnItemClickListener((adapter, view, position) -> {
            String item = ((FileListAdapter)adapter).getItem(position);
            Intent intent = new Intent(this, MallLogDetailActivity.class);
            intent.putExtra(MallLogDetailActivity.FILE_PATH,item);
            startActivity(intent);
        });
    }
}
