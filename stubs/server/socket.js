// Stands in for the Bone app's backend: the socket.io events of the app's SocketIOManager,
// relayed to the users they name, with each user's status (1 online, 2 away, 0 offline) pushed
// to the others.
const { S, userById, rel, blocked, statusOf, unavailableIds, addMessage, push } = require('./state');

function pushStatus(u) {
  for (const v of S.users) if (v.id !== u.id && !blocked(v.id, u.id)) push(v.id, 'getStatus', { userId: u.id, status: statusOf(u, v.id) });
}

module.exports = io => io.on('connection', socket => {
  let me = null;
  const on = (event, fn) => socket.on(event, data => {
    try {
      if (me || event === 'loginsignup') fn(typeof data === 'string' ? JSON.parse(data) : data ?? {});
    } catch (e) {
      console.error(event, e.message);
    }
  });
  const room = id => S.rooms.find(r => r.id === Number(id) && r.members.includes(me.id));
  const toOthers = (r, event, data) => r.members.filter(id => id !== me.id).forEach(id => push(id, event, data));
  const setStatus = status => {
    S.presence.get(me.id).status = status;
    pushStatus(me);
  };

  // {userId, password (SHA-256 hex)}: signs the socket in and marks the user online.
  on('loginsignup', d => {
    const u = userById(d.userId);
    if (!u || u.password !== d.password || S.adminBlocked.has(u.id)) return;
    me = u;
    socket.join('u' + u.id);
    if (!S.presence.has(u.id)) S.presence.set(u.id, { sockets: new Set() });
    S.presence.get(u.id).sockets.add(socket.id);
    socket.emit('initializeUnavailableIdsList', { ids: unavailableIds(u) });
    setStatus(1);
  });
  socket.on('disconnect', () => {
    const p = me && S.presence.get(me.id);
    if (p?.sockets.delete(socket.id) && !p.sockets.size) {
      S.presence.delete(me.id);
      pushStatus(me);
    }
  });
  on('setUserAway', () => setStatus(2));
  on('setUserOffline', () => {
    setStatus(0);
    socket.emit('setUserOffline');
  });
  on('getStatus', d => {
    const u = userById(d.userId);
    if (u) socket.emit('getStatus', { userId: u.id, status: statusOf(u, me.id) });
  });
  on('getChatsOnlineStatus', d => socket.emit('getChatsOnlineStatus', { statuses: (d.userIds || []).map(userById).filter(Boolean)
    .map(u => ({ id: u.id, onlineStatus: blocked(me.id, u.id) ? 0 : statusOf(u, me.id), smallImageUrl: u.smallImageUrl || '', username: u.username })) }));

  // A message is stored, echoed to its sender (*Sent, with its status 1) and relayed to the room's others.
  on('privateMessage', d => {
    const r = room(d.roomId), to = r && !r.isGroup && r.members.find(id => id !== me.id);
    if (!to || blocked(me.id, to)) return;
    const msg = addMessage({ ...d, roomId: r.id, toUserId: to }, me);
    push(me.id, 'privateMessageSent', msg);
    push(to, 'privateMessage', msg);
  });
  on('groupChatMessage', d => {
    const r = room(d.roomId);
    if (!r?.isGroup) return;
    const msg = addMessage({ ...d, roomId: r.id, toUserId: -1 }, me);
    push(me.id, 'groupChatMessageSent', msg);
    toOthers(r, 'groupChatMessage', msg);
  });
  // {messageId, roomId, deliveryStatus}: 2 delivered, 3 read; never lowered; told to the sender.
  on('messageStatusUpdate', d => {
    const m = S.messages.find(x => x.id === Number(d.messageId) && x.roomId === Number(d.roomId));
    if (!m || m.fromUserId === me.id || !room(m.roomId)) return;
    m.deliveryStatus = Math.max(m.deliveryStatus, Number(d.deliveryStatus) || 0);
    push(m.fromUserId, 'messageStatusUpdate', { messageId: m.id, roomId: m.roomId, deliveryStatus: m.deliveryStatus });
  });
  on('messageDelete', d => {
    const m = S.messages.find(x => x.id === Number(d.messageId) && x.roomId === Number(d.roomId));
    if (!m || !room(m.roomId)) return;
    m.isDeleted = true;
    toOthers(room(m.roomId), 'messageDelete', { roomId: m.roomId, messageId: m.id });
  });
  // The app reads the typer's id from toUserId.
  for (const event of ['typing', 'typingStopped']) {
    on(event, d => room(d.roomId) && toOthers(room(d.roomId), event, { roomId: Number(d.roomId), toUserId: me.id }));
  }

  for (const event of ['videoCall', 'rejectCall']) {
    on(event, d => userById(d.toId) && !blocked(me.id, Number(d.toId)) && push(Number(d.toId), event, { ...d, fromId: me.id }));
  }
  // {id, type: "block"|"unblock"} after the REST call: the other user's unavailable ids follow.
  on('updateUnavailableIdsList', d => {
    const id = Number(d.id);
    if (id > 0 && (d.type === 'block' ? rel(me.id, id)?.isBlocking : !blocked(me.id, id))) {
      push(id, 'updateUnavailableIdsList', { type: d.type, fromId: me.id });
    }
  });
});
