/*
 * Loads song rows from the local database for the view, either by keyword search or by classify
 * value. Each method wraps its DAO query in a one-shot RxJava Observable that runs on an IO
 * thread. The resulting list is delivered on the main thread to the matching view callback. A
 * failed query only hides the loading indicator, and no list callback follows.
 */
package com.fenrotia.edit333.ui.mime.audioList;

import android.content.Context;

import com.fenrotia.edit333.dao.DatabaseManager;
import com.fenrotia.edit333.entitys.SongEntity;
import com.viterbi.common.base.BaseCommonPresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class SongListPresenter extends BaseCommonPresenter<SongView> implements SongPresenter{
    public SongListPresenter(SongView view) {
        super(view);
    }

    @Override
    public void searchSong(Context context, String keyword) {
        Observable.create(new ObservableOnSubscribe<List<SongEntity>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<SongEntity>> emitter) throws Throwable {
                        // The query result is emitted once and the emitter never signals
                        // completion, so onNext is the only success path.
                        emitter.onNext(DatabaseManager.getInstance(context).getSongDao().query(keyword));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SongEntity>>() {
                    @Override
                    public void onNext(@NonNull List<SongEntity> list) {
                        // The list is passed on exactly as the DAO returned it, empty results
                        // included.
                        view.searchSongSuccess(list);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A thrown query lands here. Only the loading indicator is hidden, and
                        // searchSongSuccess is not called.
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }
                });
    }

    @Override
    public void getSongList(Context context, String classify) {
        Observable.create(new ObservableOnSubscribe<List<SongEntity>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<SongEntity>> emitter) throws Throwable {
                        // Same pipeline as searchSong, but filtered by classify and answered
                        // through getSongListSuccess.
                        emitter.onNext(DatabaseManager.getInstance(context).getSongDao().queryByClassify(classify));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SongEntity>>() {
                    @Override
                    public void onNext(@NonNull List<SongEntity> list) {
                        view.getSongListSuccess(list);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure the view gets no list, only hideLoading.
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }
                });
    }
}
