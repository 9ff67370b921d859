/*
 * Lists saved notes of one type in a two-column grid, switching between drafts and history through
 * a title radio group, and lets the user open one note or delete several in manage mode. Loading,
 * migration and deletion run on an io thread through RxJava, and results come back on the main
 * thread. Before a list is shown, old records of that type are copied into the note table. Before
 * a note with no note file is opened, its old record content is migrated behind a loading dialog.
 * Opening a note returns its id and type as the activity result and finishes.
 */
package com.landarix.editor.note.notelist;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.db.AppDatabase;
import com.landarix.basiclib.db.migration.RecordMigrationHelper;
import com.landarix.basiclib.db.table.NoteDo;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.FileUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.editor.R;
import com.landarix.editor.note.database.MigrationHelper;
import com.landarix.editor.note.io.Saver;
import com.landarix.editor.note.io.state.State;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NoteListActivity extends BaseActivity {

    /**
     * Result extra keys that toNoteActivity fills for the caller.
     */
    public static final String BUNDLE_KEY_NOTE_ID = "NoteId";
    public static final String BUNDLE_KEY_NOTE_TYPE = "NoteType";

    private RecyclerView mRvNotes;
    private NoteListAdapter mAdapterNote;
    private View mManageBar;
    private TextView mTvManage;
    private CheckBox mCbSelectAll;
    private Button mBtnDelete;
    private LinearLayout mLlEmpty;
    private RadioGroup mRgTitleSelector;
    private ConfirmDialog mGiveupEmojiDialog;
    private LoadingDialog mHandleRecordMigrationDialog;
    /**
     * Set in onDestroy; async callbacks check it so they do not show dialogs or set a result after
     * the activity is gone.
     */
    private boolean isActivityDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_list_activity);

        initToolBar();
        mRvNotes = (RecyclerView) findViewById(R.id.rv_list);
        mManageBar = findViewById(R.id.manage_bar);
        mCbSelectAll = (CheckBox) findViewById(R.id.cb_select_all);
        mBtnDelete = (Button) findViewById(R.id.btn_delete);
        mLlEmpty = (LinearLayout) findViewById(R.id.ll_empty);

        mBtnDelete.setActivated(true);

        // adapter
        mRvNotes.setLayoutManager(new GridLayoutManager(this, 2));
        // Selection changes update the delete button label and the select-all box; item clicks
        // decide whether old record content must be migrated before the note opens.
        mAdapterNote = new NoteListAdapter() {
            @Override
            void onSelectedChange(int selectedNum, boolean isAll) {
                if (selectedNum > 0) {
                    // With 3 notes selected the button shows the delete_counter string formatted
                    // with 3 and is enabled; at 0 it falls back to the plain delete label and is
                    // disabled, so an empty selection cannot be deleted.
                    mBtnDelete.setText(getResources().getString(R.string.delete_counter, selectedNum));
                    mBtnDelete.setEnabled(true);
                } else {
                    mBtnDelete.setText(R.string.delete);
                    mBtnDelete.setEnabled(false);
                }
                if (isAll) {
                    mCbSelectAll.setChecked(true);
                } else {
                    mCbSelectAll.setChecked(false);
                }
            }

            @Override
            void onItemClick(NoteDo noteDo) {
                long noteId = noteDo.id;
                // A note with no note file may still have content only in the old record store, so
                // the lookup runs on an io thread while the loading dialog is shown.
                if (!FileManager.getNoteFile(noteId).exists()) {
                    triggerRecordMigrationDialog(true);
                    Observable.create((ObservableEmitter<RecordMigrationHelper.GetRecordContentResult> emitter) ->
                            emitter.onNext(RecordMigrationHelper.tryGetRecordContent(noteId)))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(result -> {
                                // The lookup can finish after the activity is destroyed; returning
                                // here keeps the callback away from the dead window.
                                if (isActivityDestroyed) {
                                    return;
                                }
                                triggerRecordMigrationDialog(false);
                                // Null states means no old content was found, so the note opens as
                                // is; otherwise the content is migrated first, and when willLose
                                // is set the user must confirm before migration continues.
                                if (result.states != null) {
                                    if (result.willLose) {
                                        new ConfirmDialog(NoteListActivity.this)
                                                .setMessage(R.string.content_record_migration_lose)
                                                .setPositive(R.string.go_on)
                                                .setNegative(R.string.Key_Cancel)
                                                .setOnBtnClickListener(v ->
                                                        startMigrateRecordThenToNoteActivity(noteDo, result))
                                                .show();
                                    } else {
                                        startMigrateRecordThenToNoteActivity(noteDo, result);
                                    }
                                } else {
                                    toNoteActivity(noteDo);
                                }
                            })
                            .subscribe();
                } else {
                    toNoteActivity(noteDo);
                }
            }
        };
        mRvNotes.setAdapter(mAdapterNote);
        mRvNotes.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });

        // load data
        mRgTitleSelector.setOnCheckedChangeListener((group, checkedId) -> {
            // 0: drafts, 1: history
            final int noteType = checkedId == R.id.rb_draft ? 0 : 1;
            // Switching tabs leaves manage mode on screen by hiding the bar and resetting the
            // label; setNotes resets the adapter's own flag.
            mManageBar.setVisibility(View.GONE);
            mTvManage.setText(R.string.manage);
            Observable.create((ObservableEmitter<List<NoteDo>> emitter) -> {
                // Each old record of this type is inserted into the note table with its id and
                // times kept and its preview saved, before the full list is read back, so migrated
                // records appear in the same load.
                RecordMigrationHelper.tryMigrateRecordIds(noteType, item -> {
                    NoteDo noteDo = new NoteDo(noteType, 48.0F);
                    noteDo.id = item.recordId;
                    noteDo.updateTimeMillis = item.updateTime;
                    noteDo.createTimeMillis = item.createTime;
                    MigrationHelper.savePreview(item.recordId, item.previewPath);
                    AppDatabase.getInstance(this).noteDao().insert(noteDo);
                    return true;
                });
                emitter.onNext(AppDatabase.getInstance(this).noteDao().getAll(noteType));
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(list -> {
                        // An empty list shows the empty view and disables the manage button, since
                        // there is nothing to select.
                        if (list.size() == 0) {
                            mLlEmpty.setVisibility(View.VISIBLE);
                            WidgetUtil.setEnable(mTvManage, false);
                        } else {
                            mLlEmpty.setVisibility(View.GONE);
                            WidgetUtil.setEnable(mTvManage, true);
                        }
                        mAdapterNote.setNotes(list);
                    })
                    .subscribe();
        });
        // Checking the draft button triggers the listener above when the selection changes, which
        // performs the first load.
        mRgTitleSelector.check(R.id.rb_draft);

        // select all
        mCbSelectAll.setOnClickListener(v -> {
            // The box's new checked state is passed straight on, so unchecking it clears every
            // selection.
            mAdapterNote.selectAll(mCbSelectAll.isChecked());
        });

        // delete btn
        mBtnDelete.setOnClickListener(v -> {
            initConfirmDialog();
            mConfirmDialog.setMessage(R.string.content_delete_alert)
                    .setPositive(R.string.delete)
                    .setNegative(R.string.Key_Cancel)
                    .setOnBtnClickListener(view -> {
                        // When everything is being deleted the empty view is shown right away,
                        // before the adapter list empties.
                        if (mCbSelectAll.isChecked()) {
                            mLlEmpty.setVisibility(View.VISIBLE);
                            WidgetUtil.setEnable(mTvManage, false);
                        }
                        // The list and UI update at once; the removed notes are then dropped from
                        // the old record store, the note table and their note directories on an io
                        // thread.
                        List<NoteDo> removedItems = mAdapterNote.deleteSelected();
                        // Leaving manage mode here also clears any remaining selection flags in
                        // the adapter.
                        manageMode(false);
                        Observable.create((ObservableEmitter<Boolean> emitter) -> {
                            for (NoteDo noteDo : removedItems) {
                                RecordMigrationHelper.tryRemoveRecord(noteDo.id);
                            }
                            AppDatabase.getInstance(this).noteDao().delete(removedItems);
                            for (int i = removedItems.size() - 1; i >= 0; i--) {
                                FileUtil.deleteDir(FileManager.getNoteDir(removedItems.get(i).id));
                            }
                        })
                                .subscribeOn(Schedulers.io())
                                .subscribe();
                    });
            mConfirmDialog.show();
        });
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // The manage toggle is a plain text view added to the toolbar; its selected state doubles
        // as the manage-mode flag, so each tap flips between entering and leaving manage mode.
        mTvManage = new TextView(this);
        mTvManage.setText(R.string.manage);
        mTvManage.setTextColor(getResources().getColor(R.color.textColorPrimary));
        mTvManage.setTextSize(13);
        int touchAreaPadding = getResources().getDimensionPixelOffset(R.dimen.common_touch_area_padding);
        mTvManage.setPadding(touchAreaPadding, touchAreaPadding, touchAreaPadding, touchAreaPadding);
        mTvManage.setOnClickListener(v -> {
            manageMode(!mTvManage.isSelected());
        });
        addRightIcon(mTvManage);
    }

    @Override
    protected View customTitle() {
        // The radio group is kept in a field because onCreate attaches its listener, so this must
        // run before that happens.
        mRgTitleSelector = (RadioGroup) LayoutInflater.from(this).inflate(R.layout.custon_title_draft_history, null);
        return mRgTitleSelector;
    }

    /**
     * Keeps the adapter, the toggle's label and selected state, and the bottom bar in step for
     * either mode.
     */
    private void manageMode(final boolean manageMode) {
        if (manageMode) {
            mAdapterNote.setManageMode(true);
            mTvManage.setText(R.string.Key_Cancel);
            mTvManage.setSelected(true);
            mManageBar.setVisibility(View.VISIBLE);
        } else {
            mAdapterNote.setManageMode(false);
            mTvManage.setText(R.string.manage);
            mTvManage.setSelected(false);
            mManageBar.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores calls after destruction, because migration callbacks may arrive late; the chosen
     * note goes back to the caller instead of being opened here.
     */
    private void toNoteActivity(NoteDo noteDo) {
        if (isActivityDestroyed) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_KEY_NOTE_ID, noteDo.id);
        intent.putExtra(BUNDLE_KEY_NOTE_TYPE, noteDo.type);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Converts the old record content to states, saves them under the note id and only then
     * removes the old record, all on an io thread; afterwards the dialog is hidden and the note is
     * returned.
     */
    private void startMigrateRecordThenToNoteActivity(NoteDo noteDo,
                                                      RecordMigrationHelper.GetRecordContentResult result) {
        triggerRecordMigrationDialog(true);
        Observable.create((ObservableEmitter<Boolean> emitter) -> {
            List<State> states = MigrationHelper.toStates(NoteListActivity.this, result.states);
            Saver.save(noteDo.id, states);
            RecordMigrationHelper.tryRemoveRecord(noteDo.id);
            emitter.onNext(true);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(r -> {
                    triggerRecordMigrationDialog(false);
                    toNoteActivity(noteDo);
                })
                .subscribe();
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed while the window still exists, then the flag is set so
        // pending callbacks stop.
        if (mGiveupEmojiDialog != null && mGiveupEmojiDialog.isShowing()) {
            mGiveupEmojiDialog.dismiss();
        }
        triggerRecordMigrationDialog(false);
        isActivityDestroyed = true;
        super.onDestroy();
    }

    /**
     * Shows (true) or hides (false) one loading dialog created on first use; repeated shows or
     * hides do nothing, so callers need not track its state.
     */
    private void triggerRecordMigrationDialog(boolean trigger) {
        if (trigger) {
            if (mHandleRecordMigrationDialog == null) {
                mHandleRecordMigrationDialog = new LoadingDialog(this);
            }
            if (!mHandleRecordMigrationDialog.isShowing()) {
                mHandleRecordMigrationDialog.show();
            }
        } else {
            if (mHandleRecordMigrationDialog != null && mHandleRecordMigrationDialog.isShowing()) {
                mHandleRecordMigrationDialog.dismiss();
            }
        }
    }
}
