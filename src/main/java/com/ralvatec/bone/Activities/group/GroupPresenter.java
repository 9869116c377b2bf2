/*
 * Runs the group requests against the API with RxJava. Each request first shows the wait indicator
 * and runs on the io scheduler. Results are delivered on the main thread, where the indicator is
 * hidden and then success or error is passed to the view. Both steps happen only while isViewAlive
 * is true. All subscriptions share one CompositeDisposable, which stop clears, and every request
 * carries the token of the user passed to the constructor.
 */
package com.ralvatec.bone.Activities.group;

import com.ralvatec.bone.API.APIBuilder;
import com.ralvatec.bone.API.API_Interface;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.base.Presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class GroupPresenter extends Presenter<GroupInterface.View> implements GroupInterface.Presenter{
    private API_Interface api;
    private CompositeDisposable compositeDisposable;
    private User me;

    public GroupPresenter(User user) {
        me = user;
        this.compositeDisposable = new CompositeDisposable();
        // One API instance is built per presenter and reused for all three requests.
        api = APIBuilder.Builder().create(API_Interface.class);
    }

    @Override
    public void stop() {
        // clear() cancels in-flight requests so no callback reaches a destroyed view. Unlike
        // dispose(), it leaves the container usable for later requests.
        compositeDisposable.clear();
    }

    private void showWait(boolean show){
        // When the view is gone the call is skipped, so a reply that arrives after the screen is
        // destroyed changes nothing.
        if (isViewAlive.get()) {
            getView().get().showWait(show);
        }
    }

    @Override
    public void removeUser(int roomId, int userId) {
        Map<String, String[]> map = new HashMap<>();
        // The user id is sent as a one-element string array under "group_user". For example,
        // userId 42 becomes {"group_user": ["42"]}.
        map.put("group_user", new String[]{userId + ""});
        showWait(true);
        // Adding the subscription to the composite is what lets stop cancel it.
        compositeDisposable.add(api.removeUser(map, roomId, me.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () ->{
                            // The indicator is hidden before the result is reported, in both
                            // branches, so it never stays on after a reply.
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().removeUserSuccess(userId);
                            }
                        },
                        throwable -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().onError(throwable.getMessage());
                            }
                        }
                )
        );
    }

    @Override
    public void deleteGroup(int roomId) {
        showWait(true);
        compositeDisposable.add(api.deleteGroup(roomId, me.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () ->{
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().deleteGroupSuccess();
                            }
                        },
                        throwable -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().onError(throwable.getMessage());
                            }
                        }
                )
        );
    }

    @Override
    public void getGroupDetails(int chatRoomId) {
        showWait(true);
        compositeDisposable.add(api.getRoomDetails(chatRoomId, me.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response ->{
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().getRoomSuccess(response);
                            }
                        },
                        throwable -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().onError(throwable.getMessage());
                                // onError runs before getRoomError, so the message is shown before
                                // the screen closes.
                                getView().get().getRoomError();
                            }
                        }
                )
        );
    }
}
