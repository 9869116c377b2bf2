// Stands in for the Bone app's backend: group chats (my groups, add and remove members, delete)
// and their socket pushes (groupChatAddUser, kickedFromGroup).
const router = require('../state').guard(require('express').Router());
const { S, visible, roomView, push, fail, ok } = require('../state');

router.get('/users/:id/groups', (req, res) => ok(res, undefined,
  { chatroom: S.rooms.filter(r => r.isGroup && r.members.includes(req.me.id)).map(r => roomView(r, req.me)) }));

const members = req => (req.body.group_user || []).map(Number);

router.post('/rooms/:roomId/users', (req, res) => {
  const ids = members(req).filter(id => !req.room.members.includes(id));
  if (!req.room.isGroup) return fail(res, 400, 'Not a group');
  if (!ids.every(id => visible(req.me, id))) return fail(res, 404, 'User not found');
  req.room.members.push(...ids);
  ids.forEach(id => push(id, 'groupChatAddUser', { id: req.room.id }));
  ok(res, 'Added to the group');
});

// The creator removes anyone; a member may remove himself.
router.delete('/rooms/:roomId/users', (req, res) => {
  const ids = members(req), r = req.room;
  if (!r.isGroup) return fail(res, 400, 'Not a group');
  if (r.createdBy !== req.me.id && ids.some(id => id !== req.me.id)) return fail(res, 403, 'Only the group\'s creator can remove members');
  r.members = r.members.filter(id => !ids.includes(id));
  ids.forEach(id => push(id, 'kickedFromGroup', { id: r.id }));
  ok(res, 'Removed from the group');
});

// A group is deleted by its creator only; a one-to-one chat by either user.
router.delete('/rooms/:roomId', (req, res) => {
  const r = req.room;
  if (r.isGroup && r.createdBy !== req.me.id) return fail(res, 403, 'Only the group\'s creator can delete it');
  S.rooms.splice(S.rooms.indexOf(r), 1);
  S.messages = S.messages.filter(m => m.roomId !== r.id);
  r.members.filter(id => id !== req.me.id).forEach(id => push(id, 'kickedFromGroup', { id: r.id }));
  ok(res, 'Chat deleted');
});

module.exports = router;
