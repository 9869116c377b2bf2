/*
 * Presenter for a chat screen. Each network call runs on an io thread, and its result returns on
 * the Android main thread to the attached view. Three loaders (getUser, getUserWithRoom,
 * getRoomDetails) chain a first lookup with a first page of messages, and deleted messages are
 * dropped before the view sees the list. getUser also asks the server to create a one-to-one room
 * and keeps its id in roomId. Later getMessages calls read that stored roomId, so one of the three
 * loaders has to run first, or the field still holds 0. Every subscription goes into one
 * CompositeDisposable that stop() clears, and view callbacks fire only while the view is reported
 * alive.
 */
package com.ralvatec.bone.Activities.chat;

import android.annotation.SuppressLint;

import com.ralvatec.bone.API.APIBuilder;
import com.ralvatec.bone.API.API_Interface;
import com.ralvatec.bone.API.ChatPhotoResponse;
import com.ralvatec.bone.Models.ChatMessagesResponse;
import com.ralvatec.bone.Models.CreateChatRoomResponse;
import com.ralvatec.bone.Models.RoomMessage;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.base.Presenter;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ChatPresenter extends Presenter<ChatInterface.View> implements ChatInterface.Presenter {
    /**
     * Holds every subscription this presenter starts. stop() clears it, which disposes pending
     * requests so their callbacks no longer reach the view.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Built once per presenter when it is constructed and shared by every request below.
     */
    private API_Interface api = APIBuilder
            .Builder()
            .create(API_Interface.class);
    /**
     * Signed-in user whose id and token go with almost every request.
     */
    private User me;
    /**
     * The other party of this chat, fixed for the presenter's lifetime. It is the target for
     * audio, photos, referral, online status and album lock requests.
     */
    private final int otherUserId;
    /**
     * Room that getMessages pages through. getUser sets it from the server's room response, and
     * getUserWithRoom and getRoomDetails set it from their argument.
     */
    private int roomId;

    ChatPresenter(User me, int otherUserId) {
        this.me = me;
        compositeDisposable = new CompositeDisposable();
        this.otherUserId = otherUserId;
    }

    @Override
    public void deletePhoto(long photoId, int position) {

    }

    @SuppressLint("CheckResult")
    @Override
    public void createChatRoom(HashMap params, String name) {
        // Sends params and name exactly as given. A successful response is not forwarded to the
        // view and the wait indicator is not touched, so only errors are visible here.
        compositeDisposable.add(
                api.createRoomSingle(params, me.getId(), name, me.getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            
                        }, throwable -> {
                            if (isViewAlive.get()) {
                                getView().get().onError(throwable.getMessage());
                            }
                        })
        );
    }

    @SuppressLint("CheckResult")
    @Override
    public void addUserToGroup(int userId, int room) {
        // Shows the wait indicator before the request. Both callbacks hide it again, so a success
        // or a failure each leaves the indicator off.
        showWait(true);
        HashMap params = new HashMap();
        // The server reads group_user as an array of id strings. Here it holds a single member,
        // for example userId 42 becomes {"42"}.
        params.put("group_user", new String[] {"" + userId});
        compositeDisposable.add(
                api.addUsersToGroup(params, room, me.getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            // addUsersToGroup completes without a value, so the success callback
                            // takes no argument and only signals the view.
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().addUserToGroupSuccess();
                            }
                        }, (t) -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().onError(t.getMessage());
                            }
                        })
        );
    }

    @Override
    public void sendMessage(RoomMessage message) {



    }

    @SuppressLint("CheckResult")
    @Override
    public void getMessages(int offset, int limit, String token) {
        // The method receives offset first, but the API call takes limit before offset. The
        // response's message list is flattened into single items, deleted ones are filtered out
        // and the rest are collected back into a list. A page with only deleted or no messages
        // yields an empty list, not an error.
        compositeDisposable.add(
                api.getMessages(roomId, limit, offset,  token)
                .flatMapObservable((ChatMessagesResponse chatMessages) -> Observable.fromIterable(chatMessages.getData().getMessages()))
                .filter((message) -> !message.isDeleted())
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<RoomMessage> chatMessages) -> {
                    if (isViewAlive.get()) {
                        getView().get().getMessagesSuccess(chatMessages);
                    }
                }, throwable -> {
                    if (isViewAlive.get()) {
                        getView().get().onError(throwable.getMessage());
                    }
                })
        );
    }

    @SuppressLint("CheckResult")
    @Override
    public void getUser(int otherUser, String token) {
        // Runs three requests in sequence: other user profile, then room creation, then the first
        // message page. The error callback below covers whichever step fails first, and that
        // failure ends the chain.
        showWait(true);
        this.compositeDisposable.add(
                api.getUserSingle(me.getId(), otherUser, me.getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap((getUserResponse) -> {
                            // observeOn(mainThread) above makes this view callback run on the main
                            // thread. The inner Single then subscribes on io, so the room request
                            // itself leaves the main thread.
                            if (isViewAlive.get()) {
                                getView().get().getOtherUserSuccess(getUserResponse);
                            }
                            // create room
                            return createChatRoomSingle(otherUser).subscribeOn(Schedulers.io());
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap((createRoomResponse) -> {
                            // The view learns the room id before roomId is stored and the message
                            // request starts.
                            if (isViewAlive.get()) {
                                getView().get().getRoomId(createRoomResponse.getData().getChatroom().getId());
                            }
                            // get Messages
                            roomId = createRoomResponse.getData().getChatroom().getId();
                            // The first page is fixed at 10 messages from offset 0. Further pages
                            // come through getMessages, which relies on the roomId just assigned.
                            return api.getMessages(roomId, 10, 0, token).subscribeOn(Schedulers.io());
                        })
                        .flatMapObservable((ChatMessagesResponse chatMessages) -> Observable.fromIterable(chatMessages.getData().getMessages()))
                        .filter((message) -> !message.isDeleted())
                        .toList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((List<RoomMessage> chatMessages) -> {
                            // Hidden only after the whole chain has delivered the filtered message
                            // list.
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().getMessagesSuccess(chatMessages);
                            }
                        }, (throwable) -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().onError(throwable.getMessage());
                            }
                        })

        );
    }

    @Override
    public void getUserWithRoom(int otherUser, int roomId, String token) {
        // Stored before any request starts, so later getMessages calls use this room even if this
        // chain fails.
        this.roomId = roomId;
        showWait(true);
        this.compositeDisposable.add(
                api.getUserSingle(me.getId(), otherUser, me.getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap((getUserResponse) -> {
                            // The profile is handed to the view first, and then the first 10
                            // messages from offset 0 of the given room are fetched.
                            if (isViewAlive.get()) {
                                getView().get().getOtherUserSuccess(getUserResponse);
                            }
                            // get Messages
                            return api.getMessages(roomId, 10, 0, token).subscribeOn(Schedulers.io());
                        })
                        .flatMapObservable((ChatMessagesResponse chatMessages) -> Observable.fromIterable(chatMessages.getData().getMessages()))
                        .filter((message) -> !message.isDeleted())
                        .toList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((List<RoomMessage> chatMessages) -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().getMessagesSuccess(chatMessages);
                            }
                        }, (throwable) -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().onError(throwable.getMessage());
                            }
                        })

        );
    }

    @SuppressLint("CheckResult")
    @Override
    public void uploadAudio(MultipartBody.Part audio) {
        // The audio part is sent from the signed-in user to otherUserId. The response body is
        // handed to the view as received.
        showWait(true);
        compositeDisposable.add(
                api.uploadAudio(me.getId(), this.otherUserId, audio, me.getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(responseBody -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().uploadAudioSuccess(responseBody);
                            }
                        }, throwable -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().onError(throwable.getMessage());
                            }
                        })
        );
    }

    @SuppressLint("CheckResult")
    @Override
    public void sendImage(MultipartBody.Part image, HashMap<String, RequestBody> data, boolean isGroup, int timer) {
        showWait(true);
        // Chooses between the group and one-to-one photo endpoints. Both return the same response
        // type, so one subscription handles either.
        Single<ChatPhotoResponse> req;
        if (isGroup) {
            // In group mode the same otherUserId is sent, as a string. timer is only handed back
            // to the view with the result.
            req = api.sendGroupChatPhoto(me.getId(), "" + otherUserId, image, data, me.getToken());
        } else {
            req = api.sendChatPhoto(me.getId(), otherUserId, image, data, me.getToken());
        }
        // The timer passed in is given back unchanged with the upload result.
        compositeDisposable.add(
                req
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(chatPhotoResponse -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().uploadImageSuccess(chatPhotoResponse, timer);
                            }
                        }, throwable -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().onError(throwable.getMessage());
                            }
                        })
        );
    }

    @SuppressLint("CheckResult")
    @Override
    public void getReferral(int referral) {
        // Sends the referral number along with both user ids. The raw response body is read here
        // rather than mapped to a model.
        showWait(true);
        compositeDisposable.add(
                api.getReferral(me.getId(), otherUserId, referral, me.getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(responseBody -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                // OkHttp's string() reads the whole body into memory and closes it
                                // afterwards.
                                getView().get().getReferralSuccess(responseBody.string());

                            } else {
                                // When no view is alive the body is not read, so it is closed here
                                // to release the connection.
                                responseBody.close();
                            }
                        }, (throwable) -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().onError(throwable.getMessage());
                            }
                        })
        );
    }

    @SuppressLint("CheckResult")
    @Override
    public void getNewGuys() {
        // Runs without the wait indicator and passes the response to the view unchanged.
        compositeDisposable.add(
                api.getNewGuysSingle(me.getId(), me.getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(guysResponse -> {
                            if (isViewAlive.get()) {
                                getView().get().getNewsGuysSuccess(guysResponse);
                            }
                        }, throwable -> {
                            if (isViewAlive.get()) {
                                getView().get().onError(throwable.getMessage());
                            }
                        })
        );
    }

    @SuppressLint("CheckResult")
    @Override
    public void appearOnline() {
        showWait(true);
        // The response body is ignored, and the view receives only a success signal.
        compositeDisposable.add(
                api.appearOnline(me.getId(), otherUserId, me.getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(genericResponse -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().appearOnlineSuccess();
                            }
                        }, throwable -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().onError(throwable.getMessage());
                            }
                        })
        );
    }

    @SuppressLint("CheckResult")
    @Override
    public void appearOffline() {
        showWait(true);
        // Mirrors appearOnline against the offline endpoint. Only a success signal or an error
        // message reaches the view.
        compositeDisposable.add(
                api.appearOffline(me.getId(), otherUserId, me.getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(genericResponse -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().appearOfflineSuccess();
                            }
                        }, throwable -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().onError(throwable.getMessage());
                            }
                        })
        );
    }

    @SuppressLint("CheckResult")
    @Override
    public void search(String word) {
        // Runs without the wait indicator with fixed numeric arguments 50 and 0. Several calls can
        // be in flight at once, and the view receives their results in completion order.
        compositeDisposable.add(
                api.searchSingle(me.getId(), word, 50, 0, me.getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(searchUserResponse -> {
                            if (isViewAlive.get()) {
                                getView().get().searchUsersSuccess(searchUserResponse);
                            }
                        }, (t) -> {
                            if (isViewAlive.get()) {
                                getView().get().onError(t.getMessage());
                            }
                        })
        );
    }

    @SuppressLint("CheckResult")
    @Override
    public void lockAlbum() {
        showWait(true);
        // The full generic response is forwarded so the view can inspect it.
        compositeDisposable.add(
                api.lockAlbum(me.getId(), otherUserId, me.getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((genericResponse -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().lockAlbumSuccess(genericResponse);
                            }
                        }), throwable -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().onError(throwable.getMessage());
                            }
                        })
        );
    }
    @SuppressLint("CheckResult")
    @Override
    public void unLockAlbum() {
        showWait(true);

        // Mirrors lockAlbum against the unlock endpoint, with the same wait handling.
        compositeDisposable.add(
                api.unlockAlbum(me.getId(), otherUserId, me.getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((genericResponse -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().unLockAlbumSuccess(genericResponse);
                            }
                        }), throwable -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().onError(throwable.getMessage());
                            }
                        })
        );
    }

    @Override
    public void getGroupDetails() {

    }

    @Override
    public void removeUser() {

    }

    @Override
    public void getGroups() {
        // Only the chatroom list inside the response data is passed on, not the whole response. No
        // wait indicator is shown.
        compositeDisposable.add(
                api.getGroups(me.getId(), me.getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((groupsResponse) -> {
                            if (isViewAlive.get()) {
                                getView().get().getGroupsSuccess(groupsResponse.getData().getChatroom());
                            }
                        }, (throwable) -> {
                            if (isViewAlive.get()) {
                                getView().get().onError(throwable.getMessage());
                            }
                        })
        );
    }

    @Override
    public void getRoomDetails(int roomId, String token) {
        // Same shape as getUserWithRoom, but the first request fetches room details for
        // getGroupDetailsSuccess. The details request sends the signed-in user's token, while the
        // message request sends the token argument.
        this.roomId = roomId;
        showWait(true);
        compositeDisposable.add(
                api.getRoomDetails(roomId, me.getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap((groupDetails) -> {
                            // Runs on the main thread because of the observeOn just before this
                            // flatMap.
                            if (isViewAlive.get()) {
                                getView().get().getGroupDetailsSuccess(groupDetails);
                            }
                            // Loads the first 10 messages from offset 0. The filtering below then
                            // removes deleted ones.
                            return api.getMessages(roomId, 10, 0, token).subscribeOn(Schedulers.io());
                        })
                        .flatMapObservable((ChatMessagesResponse chatMessages) -> Observable.fromIterable(chatMessages.getData().getMessages()))
                        .filter((message) -> !message.isDeleted())
                        .toList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((List<RoomMessage> chatMessages) -> {
                            // Reached only after both the details and the message page succeed. A
                            // failure in either goes to the error callback instead.
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().getMessagesSuccess(chatMessages);
                            }
                        }, throwable -> {
                            showWait(false);
                            if (isViewAlive.get()) {
                                getView().get().onError(throwable.getMessage());
                            }
                        })
        );
    }

    private void showWait(boolean state) {
        // Toggling the indicator is skipped when the view is gone. This lets callbacks call
        // showWait(false) unconditionally.
        if (isViewAlive.get()) {
            getView().get().showWait(state);
        }
    }

    @Override
    public void stop() {
        // clear() disposes every pending subscription but keeps the container usable, so requests
        // started after stop() are still tracked.
        this.compositeDisposable.clear();
    }

    private Single<CreateChatRoomResponse> createChatRoomSingle(int otherId) {
        // Both user ids go in group_user as strings, with isGroup false to mark a one-to-one room.
        // For example, me 7 and other 3 give {"7","3"} and the room name "3_7".
        HashMap params = new HashMap();
        params.put("group_user", new String[] {me.getId() + "", otherId + ""});
        params.put("isGroup", false);
        return api.createRoomSingle(
                params,
                me.getId(),
                findRoomName(me.getId(), otherId),
                me.getToken()
        );
    }

    // Room name is the same for both users: lower id first
    private String findRoomName(int id1, int id2) {
        // For ids 12 and 5, passing them in either order yields "5_12".
        return Math.min(id1, id2) + "_" + Math.max(id1, id2);
    }
}
