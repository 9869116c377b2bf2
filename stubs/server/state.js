// Stands in for the Bone app's backend: the server's state, kept in memory and seeded from
// seed.json, and the helpers every area (routes/*.js, socket.js) computes its answers with.
const crypto = require('crypto');
const os = require('os');
const path = require('path');
const seed = require('./seed.json');

const mods = seed.modifiables;
const S = {
  appVersion: seed.appVersion, users: [], rels: new Map(), ratings: new Map(), reviews: [], reports: [],
  rooms: [], messages: [], presence: new Map(), adminBlocked: new Set(), seq: 1, io: null,
  files: process.env.FILES_DIR || path.join(os.tmpdir(), 'bone-stub-files'), // uploads, served under /files/
};

const sha256 = s => crypto.createHash('sha256').update(String(s)).digest('hex');
const byId = (list, id) => list.find(x => x.id === Number(id)) || null;
const hiv = id => (id > 0 && id <= seed.hivStatuses.length ? { id: Number(id), name: seed.hivStatuses[id - 1] } : null);
const userById = id => byId(S.users, id);
const bool = v => v === true || v === 'true';
const emailOk = e => /^[^@\s]+@[^@\s]+\.[^@\s]+$/.test(e || '');

function addUser(f) {
  const d = seed.newUser;
  const u = {
    id: S.seq++, email: f.email, password: sha256(f.password), token: crypto.randomBytes(16).toString('hex'),
    username: f.username, about: f.about || '', age: f.age || d.age, height: f.height || d.height, weight: f.weight || d.weight,
    showAge: true, showDistance: true, hasPlace: !!f.hasPlace, incomingCalls: true, unitSystem: 'unittypemetric',
    smallImageUrl: null, croppedImageUrl: null, bigImageUrl: null,
    role: byId(mods.roles, f.role || d.role), bodyType: byId(mods.bodyTypes, f.bodyType || d.bodyType),
    sexualStatus: byId(mods.sexualStatuses, f.sexualStatus || d.sexualStatus),
    tribes: (f.tribes || []).map(id => byId(mods.tribes, id)), lookingFors: (f.lookingFors || []).map(id => byId(mods.lookingFors, id)),
    hivStatus: hiv(f.hivStatus || d.hivStatus), lastTestDate: f.lastTestDate || null, gallery: [],
    location: f.location || { ...d.location },
  };
  S.users.push(u);
  return u;
}

// The relation a → b (watch, bone, block, album, appear offline), made on first write.
const rel = (a, b) => S.rels.get(a + '_' + b) || null;
function relOf(a, b) {
  if (!rel(a, b)) S.rels.set(a + '_' + b, { id: S.seq++, fromUserId: a, toUserId: b, isBlocking: false, isWatching: false,
    isBoning: false, albumIsUnlocked: false, isAppearingOffline: false });
  return rel(a, b);
}
const blocked = (a, b) => !!(rel(a, b)?.isBlocking || rel(b, a)?.isBlocking);
const unavailableIds = me => S.users.filter(u => blocked(me.id, u.id)).map(u => u.id);
// Everyone me may see: not me, not blocked either way, not blocked by the admin.
const others = me => S.users.filter(u => u.id !== me.id && !S.adminBlocked.has(u.id) && !blocked(me.id, u.id));
const visible = (me, id) => id === me.id || others(me).some(u => u.id === id);

// 0 offline, 1 online, 2 away, as viewer sees u.
const statusOf = (u, viewerId) => (rel(u.id, viewerId)?.isAppearingOffline ? 0 : S.presence.get(u.id)?.status || 0);

// Haversine distance in km.
function distance(a, b) {
  const rad = x => x * Math.PI / 180, p = a.location, q = b.location;
  const h = Math.sin(rad(q.latitude - p.latitude) / 2) ** 2
    + Math.cos(rad(p.latitude)) * Math.cos(rad(q.latitude)) * Math.sin(rad(q.longitude - p.longitude) / 2) ** 2;
  return 2 * 6371 * Math.asin(Math.sqrt(h));
}
const byDistance = (me, list) => list.sort((a, b) => distance(me, a) - distance(me, b));

function rating(u) {
  const v = [...S.ratings.values()].filter(r => r.toUserId === u.id).map(r => r.value);
  return v.length ? v.reduce((a, b) => a + b) / v.length : 0;
}

// The short form of a user that rooms, reviews and referrals carry.
const info = u => ({ id: u.id, username: u.username, smallImageUrl: u.smallImageUrl, age: u.age, height: u.height,
  weight: u.weight, bodyType: u.bodyType, rating: rating(u), hasPlace: u.hasPlace });
// A review as the app's ProfileComment reads it; fromUserReview is the author's FromUserInfo.
const fromInfo = u => ({ username: u.username, smallImageUrl: u.smallImageUrl, onlineStatus: S.presence.get(u.id)?.status || 0 });
const reviewView = r => ({ id: r.id, userId: r.userId, reviewedById: r.fromUserId, review: r.comment, accepted: r.accepted,
  fromUserReview: fromInfo(userById(r.fromUserId)) });

// A user as me sees him; self() adds what only the user himself gets.
function card(u, me) {
  const { password, token, email, location, unitSystem, ...pub } = u;
  return { ...pub, rating: rating(u), onlineStatus: statusOf(u, me.id), distance: distance(me, u),
    reviews: S.reviews.filter(r => r.userId === u.id && r.accepted).map(reviewView) };
}
const self = u => ({ ...card(u, u), email: u.email, token: u.token, password: u.password, unitSystem: u.unitSystem,
  location: u.location, unavailableIds: unavailableIds(u) });

const page = (list, offset, limit, size = 30) => list.slice(+offset || 0, (+offset || 0) + (+limit || size));

// Rooms and messages. A pair's room is found again by its two members.
const messagesOf = roomId => S.messages.filter(m => m.roomId === roomId);
const lastMessage = r => messagesOf(r.id).filter(m => !m.isDeleted).at(-1);
const findPair = (a, b) => S.rooms.find(x => !x.isGroup && x.members.includes(a) && x.members.includes(b));
function pairRoom(a, b) {
  let r = findPair(a, b);
  if (!r) S.rooms.push(r = { id: S.seq++, isGroup: false, name: Math.min(a, b) + '_' + Math.max(a, b), createdBy: a, members: [a, b] });
  return r;
}
function roomView(r, me) {
  const last = lastMessage(r);
  return { id: r.id, isGroup: r.isGroup, name: r.name, created_by: String(r.createdBy),
    groupUsers: r.members.map(id => ({ user_id: id, onlineStatus: statusOf(userById(id), me.id), chatUserInfo: info(userById(id)) })),
    roomMessage: last ? [last] : [] };
}
// Stores a message (a client's RoomMessage or one the server writes) and returns it as sent out.
function addMessage(m, from) {
  const msg = { id: Number(m.id) || Date.now(), roomId: m.roomId, fromUserId: from.id, toUserId: m.toUserId,
    messageType: m.messageType, messageContent: m.messageContent, deliveryStatus: 1, isDeleted: false,
    createdAt: new Date().toISOString(), fromUserName: from.username, fromSmallImageUrl: from.smallImageUrl || '',
    fromOnlineStatus: S.presence.get(from.id)?.status || 0 };
  msg.fromUserInfo = fromInfo(from);
  S.messages.push(msg);
  return msg;
}
// messageContent as the app writes it: {"text", "data" (JSON text), "time"}.
const content = (text, data) => JSON.stringify({ text, data: JSON.stringify(data),
  time: new Date().toISOString().slice(0, 16) + ' +0000' });

const push = (userId, event, data) => S.io && S.io.to('u' + userId).emit(event, data);
const fail = (res, status, message) => res.status(status).json({ success: false, message });
const no = (res, message) => res.json({ success: false, message }); // a mistake the screen shows and stays on
const ok = (res, message, data) => res.json({ success: true, message, data });

// Every route under a router that uses guard() needs the token (header, or body for editProfile);
// a path's :id must be the token's user and :userId a user he may see.
function guard(router) {
  router.use((req, res, next) => {
    const me = S.users.find(u => u.token && u.token === (req.get('token') || req.body?.token));
    if (!me || S.adminBlocked.has(me.id)) return fail(res, 401, 'Please sign in again');
    req.me = me;
    next();
  });
  router.param('id', (req, res, next, id) => (Number(id) === req.me.id ? next() : fail(res, 403, 'Not allowed')));
  router.param('userId', (req, res, next, id) => {
    req.other = others(req.me).find(u => u.id === Number(id));
    return req.other ? next() : fail(res, 404, 'User not found');
  });
  router.param('roomId', (req, res, next, id) => {
    req.room = S.rooms.find(r => r.id === Number(id) && r.members.includes(req.me.id));
    return req.room ? next() : fail(res, 404, 'Chat not found');
  });
  return router;
}

for (const f of seed.users) addUser(f);
for (const [from, to, value] of seed.ratings) S.ratings.set(from + '_' + to, { fromUserId: from, toUserId: to, value });

module.exports = { S, mods, sha256, byId, hiv, bool, emailOk, userById, addUser, rel, relOf, blocked, unavailableIds, others, visible,
  statusOf, distance, byDistance, rating, info, fromInfo, reviewView, card, self, page, messagesOf, lastMessage, findPair, pairRoom, roomView, addMessage,
  content, push, fail, no, ok, guard };
