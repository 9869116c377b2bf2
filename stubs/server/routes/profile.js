// Stands in for the Bone app's backend: profiles as another user sees them, watch, bone and
// match, block, ratings, reviews, reports, and the user's own profile and account settings.
const router = require('../state').guard(require('express').Router());
const { S, mods, byId, hiv, bool, rel, relOf, pairRoom, addMessage, content, card, self, distance,
  fromInfo, reviewView, emailOk, push, fail, no, ok } = require('../state');

router.get('/users/:id/users/:userId', (req, res) => ok(res, undefined, { user: card(req.other, req.me),
  ratedValue: S.ratings.get(req.me.id + '_' + req.other.id)?.value || 0, userToUser: rel(req.me.id, req.other.id),
  albumLockStatus: rel(req.other.id, req.me.id), distance: distance(req.me, req.other) }));

const flag = (key, value, message) => (req, res) => {
  relOf(req.me.id, req.other.id)[key] = value;
  ok(res, message, { match: key === 'isBoning' && value && !!rel(req.other.id, req.me.id)?.isBoning });
};
router.post('/users/:id/watch/:userId', flag('isWatching', true, 'Added to your watch list'));
router.delete('/users/:id/watch/:userId', flag('isWatching', false, 'Removed from your watch list'));
router.post('/users/:id/bone/:userId', flag('isBoning', true, 'Boned'));
router.delete('/users/:id/bone/:userId', flag('isBoning', false, 'Unboned'));
router.post('/users/:id/block/:userId', flag('isBlocking', true, 'User blocked'));

router.delete('/users/:id/block/:blockedId', (req, res) => {
  const r = rel(req.me.id, Number(req.params.blockedId));
  if (!r?.isBlocking) return fail(res, 404, 'This user is not blocked');
  r.isBlocking = false;
  ok(res, 'User unblocked');
});

router.get('/users/:id/blocks', (req, res) => ok(res, undefined, {
  blocklist: S.users.filter(u => rel(req.me.id, u.id)?.isBlocking).map(u => ({ toUser: card(u, req.me) })) }));

router.post('/users/:id/rate/:userId', (req, res) => {
  const value = Number(req.body.rating);
  if (!(value >= 1 && value <= 5)) return no(res, 'Please choose 1 to 5 stars');
  S.ratings.set(req.me.id + '_' + req.other.id, { fromUserId: req.me.id, toUserId: req.other.id, value });
  ok(res, 'Rating saved');
});

// A review waits for its owner's approval, asked for by a message (type 5) in their chat.
router.post('/users/:id/reviews/:userId', (req, res) => {
  const comment = String(req.body.comment || '').trim();
  if (!comment) return no(res, 'Please write a review first');
  if (comment.length > 50) return no(res, 'Your comment exceeds the 50 character limit!');
  const me = req.me, r = { id: S.seq++, userId: req.other.id, fromUserId: me.id, comment, accepted: false };
  S.reviews.push(r);
  const msg = r.request = addMessage({ roomId: pairRoom(me.id, r.userId).id, toUserId: r.userId, messageType: 5, messageContent: content('Review',
    { id: r.id, fromUserId: me.id, username: me.username, imageUrl: me.smallImageUrl, comment, accepted: false }) }, me);
  push(r.userId, 'privateMessage', msg);
  ok(res, 'Your review has been sent to the user for approval!', { review: reviewView(r), fromUser: fromInfo(me) });
});

router.put('/users/:id/reviews/:fromUserId', (req, res) => {
  const pending = S.reviews.filter(r => r.userId === req.me.id && r.fromUserId === Number(req.params.fromUserId) && !r.accepted);
  if (!pending.length) return fail(res, 404, 'No review to answer');
  const accept = bool(req.body.accept);
  pending.forEach(r => (accept ? (r.accepted = true) : S.reviews.splice(S.reviews.indexOf(r), 1)));
  pending.forEach(r => (r.request.isDeleted = true)); // the request goes, as the app removes its row
  ok(res, accept ? 'Review accepted' : 'Review rejected');
});

router.delete('/reviews/:reviewId', (req, res) => {
  const r = byId(S.reviews, req.params.reviewId);
  if (!r) return fail(res, 404, 'Review not found');
  if (r.fromUserId !== req.me.id || Number(req.query.fromUserId) !== r.fromUserId) return fail(res, 403, 'Only its writer can delete a review');
  S.reviews.splice(S.reviews.indexOf(r), 1);
  ok(res, 'Review deleted');
});

function report(req, res, what) {
  if (!req.body.reason) return fail(res, 400, 'Please choose a reason');
  S.reports.push({ fromUserId: req.me.id, ...what, reason: req.body.reason, comment: req.body.comment || '' });
  ok(res, 'Thank you, your report has been sent');
}
router.post('/users/:id/reports/user/:userId', (req, res) => (Number(req.body.toUserId) === req.other.id
  ? report(req, res, { toUserId: req.other.id }) : fail(res, 400, 'Wrong user')));
router.post('/users/:id/reports/review/:reviewId', (req, res) => (byId(S.reviews, req.params.reviewId)
  ? report(req, res, { reviewId: Number(req.params.reviewId) }) : fail(res, 404, 'Review not found')));

// UserPostParam: a field left out (null) stays as it is.
router.put('/users/:id', (req, res) => {
  const p = req.body, u = req.me, lists = { role: [mods.roles, p.roleId], bodyType: [mods.bodyTypes, p.bodyTypeId],
    sexualStatus: [mods.sexualStatuses, p.sexualStatusId] };
  if (p.username != null && !String(p.username).trim()) return no(res, 'Please enter a username');
  if (Object.values(lists).some(([list, id]) => id != null && !byId(list, id))) return fail(res, 400, 'Unknown choice');
  if (p.hivStatusId != null && !hiv(+p.hivStatusId)) return fail(res, 400, 'Unknown HIV status');
  for (const k of ['username', 'about', 'lastTestDate', 'unitSystem']) if (p[k] != null) u[k] = String(p[k]).trim();
  for (const k of ['age', 'height', 'weight']) if (p[k] != null) u[k] = Number(p[k]);
  for (const k of ['showAge', 'hasPlace']) if (p[k] != null) u[k] = bool(p[k]);
  for (const [k, [list, id]] of Object.entries(lists)) if (id != null) u[k] = byId(list, id);
  if (p.tribeIds) u.tribes = p.tribeIds.map(id => byId(mods.tribes, id)).filter(Boolean);
  if (p.lookingForIds) u.lookingFors = p.lookingForIds.map(id => byId(mods.lookingFors, id)).filter(Boolean);
  if (p.hivStatusId != null) u.hivStatus = hiv(+p.hivStatusId);
  ok(res, 'Profile saved', { user: self(u) });
});

router.put('/users/:id/email', (req, res) => {
  const email = String(req.body.email || '').trim().toLowerCase();
  if (!emailOk(email)) return no(res, 'Please enter a valid email');
  if (S.users.some(u => u.email === email && u !== req.me)) return no(res, 'This email is already used');
  req.me.email = email;
  ok(res, 'Email changed', { user: self(req.me) });
});

// The app sends the new password's SHA-256 hex.
router.put('/users/:id/password', (req, res) => {
  if (!/^[0-9a-f]{64}$/.test(req.body.password || '')) return no(res, 'Invalid password');
  req.me.password = req.body.password;
  ok(res, 'Password changed', { user: self(req.me) });
});

module.exports = router;
