// Stands in for the Bone app's backend: chat rooms (one-to-one and groups), their messages, and
// the chat options (lock/unlock album, appear online/offline, referral).
const router = require('../state').guard(require('express').Router());
const { S, bool, relOf, others, visible, statusOf, pairRoom, roomView, messagesOf, lastMessage, info, page, push, fail, ok } = require('../state');

// My rooms, newest last message first; a one-to-one room with a blocked user is left out.
router.get('/users/:id/rooms', (req, res) => {
  const me = req.me, last = r => lastMessage(r)?.createdAt || '';
  const rooms = S.rooms.filter(r => r.members.includes(me.id) && (r.isGroup || r.members.every(id => visible(me, id))));
  ok(res, undefined, { chatroom: rooms.sort((a, b) => last(b).localeCompare(last(a)) || b.id - a.id).map(r => roomView(r, me)) });
});

// {"group_user": [ids], "isGroup"}: a one-to-one room is found again by its two members.
router.post('/users/:id/rooms', (req, res) => {
  const me = req.me, ids = [...new Set([me.id, ...(req.body.group_user || []).map(Number)])];
  if (!ids.every(id => visible(me, id))) return fail(res, 404, 'User not found');
  if (!bool(req.body.isGroup)) {
    return ids.length === 2 ? ok(res, undefined, { chatroom: roomView(pairRoom(ids[0], ids[1]), me) }) : fail(res, 400, 'A chat needs one other user');
  }
  const name = String(req.query.name || '').trim();
  if (!name) return fail(res, 400, 'Please name the group');
  if (ids.length < 2) return fail(res, 400, 'Please add members to the group');
  const r = { id: S.seq++, isGroup: true, name, createdBy: me.id, members: ids };
  S.rooms.push(r);
  ids.filter(id => id !== me.id).forEach(id => push(id, 'groupChatCreated', { id: r.id }));
  ok(res, 'Group created', { chatroom: roomView(r, me) });
});

router.get('/rooms/:roomId', (req, res) => ok(res, undefined, { chatroom: roomView(req.room, req.me) }));

// Newest first.
router.get('/rooms/:roomId/messages', (req, res) => ok(res, undefined,
  { messages: page(messagesOf(req.room.id).reverse(), req.query.offset, req.query.limit, 10) }));

const album = (unlocked, message) => (req, res) => {
  relOf(req.me.id, req.other.id).albumIsUnlocked = unlocked;
  ok(res, message);
};
router.post('/users/:id/album/:userId/lock', album(false, 'Your album is locked'));
router.post('/users/:id/album/:userId/unlock', album(true, 'Your album is unlocked'));

const appear = offline => (req, res) => {
  relOf(req.me.id, req.other.id).isAppearingOffline = offline;
  push(req.other.id, 'getStatus', { userId: req.me.id, status: statusOf(req.me, req.other.id) });
  ok(res, offline ? 'You appear offline' : 'You appear online');
};
router.post('/users/:id/appear/:userId/online', appear(false));
router.post('/users/:id/appear/:userId/offline', appear(true));

// The card of the user I recommend to :userId.
router.get('/users/:id/referral/:userId/:referralId', (req, res) => {
  const u = others(req.me).find(x => x.id === Number(req.params.referralId));
  if (!u || !visible(req.other, u.id)) return fail(res, 404, 'User not found');
  ok(res, undefined, { user: { ...info(u), smallImageUrl: u.smallImageUrl || '' } });
});

module.exports = router;
