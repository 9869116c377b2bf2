/*
 * Loads, creates and deletes chat rooms through API_Interface on the io scheduler and reports back
 * to a ChatListInterface.View on the Android main thread. Each operation ends by fetching the room
 * list again with getChatRoomsSingle, which drops one-to-one rooms that have no messages.
 * onChatsResponse then sorts that list before handing it to the view. Every request joins one
 * CompositeDisposable, so stop() cancels all pending work. The view is touched only while
 * isViewAlive is true.
 */
package com.ralvatec.bone.Fragments;

import android.annotation.SuppressLint;

import com.ralvatec.bone.API.APIBuilder;
import com.ralvatec.bone.API.API_Interface;
import com.ralvatec.bone.Models.ChatRoomsResponse;
import com.ralvatec.bone.Models.CreateChatRoomResponse;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.Utils.DateUtils;
import com.ralvatec.bone.base.Presenter;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChatListPresenter extends Presenter<ChatListInterface.View> implements ChatListInterface.Presenter {
    private API_Interface api;
    /**
     * Holds every request still in progress. clear() in stop disposes them but leaves the
     * container usable, so requests started after a later resume are still tracked.
     */
    private CompositeDisposable compositeDisposable;
    private User me;

    public ChatListPresenter(User me) {
        this.me = me;
        this.compositeDisposable = new CompositeDisposable();
        this.api = APIBuilder.Builder().create(API_Interface.class);
    }

    @SuppressLint("CheckResult")
    public void createRoomSingle(String[] userId, String groupName){
        // The spinner is shown before subscribing. Both the success path and the error path hide
        // it again.
        showWait(true);
        // The create response is dropped: once it succeeds, flatMap fetches the whole room list. A
        // failure in either step reaches the error handler and no list is delivered.
        compositeDisposable.add(createChatRoomSingle(userId, groupName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(response ->  getChatRoomsSingle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                            showWait(false);
                            onChatsResponse(list);
                        },
                        err -> {
                            showWait(false);
                            // The error message is shown only while the view is alive. Otherwise
                            // it is dropped, and the showWait(false) call above is itself guarded.
                            if (isViewAlive.get()) {
                                getView().get().onError(err.getMessage());
                            }
                        }));
    }

    @SuppressLint("CheckResult")
    public void getChats(){
        showWait(true);
        // getChatRoomsSingle already subscribes on the io scheduler, so only the switch back to
        // the main thread is needed here.
        compositeDisposable.add(getChatRoomsSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                            showWait(false);
                            onChatsResponse(list);
                        },
                        err -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().onError(err.getMessage());
                            }
                        }));
    }

    public void deleteGroup(int groupId) {
        showWait(true);

        // The list is fetched only after the delete call completes, so the view gets a list
        // without the deleted room. If the delete fails, no fetch happens and the error handler
        // runs.
        compositeDisposable.add(api.deleteGroup(groupId, me.getToken())
                        .subscribeOn(Schedulers.io())
                        .andThen(getChatRoomsSingle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(list -> {
                                    showWait(false);
                                    onChatsResponse(list);
                                },
                                err -> {
                                    showWait(false);
                                    if (isViewAlive.get()) {
                                        getView().get().onError(err.getMessage());
                                    }
                                }));
    }

    @Override
    public void stop() {
        // clear() rather than dispose(), so the presenter can make new requests after being
        // stopped.
        compositeDisposable.clear();
    }

    private void showWait(boolean wait){
        // Every view call from the presenter goes through an isViewAlive check like this one.
        if(isViewAlive.get()) getView().get().showWait(wait);
    }

    private Single<CreateChatRoomResponse> createChatRoomSingle(String[] userId, String groupName) {
        HashMap<String, Object> params = new HashMap<>();
        // The member ids travel in the body under "group_user", and "isGroup" is always true, even
        // when only one id is given. The creator's id, the room name and the token are sent as
        // separate arguments.
        params.put("group_user", userId);
        params.put("isGroup", true);
        return api.createRoomSingle(params, me.getId(), groupName, me.getToken());

    }

    private Single<List<ChatRoomsResponse.Chatroom>> getChatRoomsSingle(){
        return api.getChatRooms(me.getId(), me.getToken())
                .subscribeOn(Schedulers.io())
                .flatMapObservable(room -> Observable.fromIterable(room.getData().getChatroom()))
                .filter(chatroom -> chatroom.getRoomMessage().size() > 0 || chatroom.isGroup())
                .toList();
    }

    /**
     * Sorts the given list in place. Nothing is sorted or delivered when the view is gone.
     */
    private void onChatsResponse(List<ChatRoomsResponse.Chatroom> list){
        if (isViewAlive.get()) {
            // Newest last message first; rooms without messages fall back to a fixed early date
            Collections.sort(list, (room1, room2) ->
                            (room1.getRoomMessage().size() > 0 ? DateUtils.parse(room1.getRoomMessage().get(0).getCreatedAt()) : new Date(38498632))
                            .compareTo(room2.getRoomMessage().size() > 0 ? DateUtils.parse(room2.getRoomMessage().get(0).getCreatedAt()) : new Date(38498632)));
            // The comparator orders by the date of the first entry in getRoomMessage, oldest
            // first, and reversing flips that to newest first. For example, 09:00 and 10:00 sort
            // to [09:00, 10:00] and then become [10:00, 09:00]. Rooms with no messages share the
            // fallback date.
            Collections.reverse(list);
            getView().get().getChatsSuccess(list);
        }
    }
}
