// Stands in for the Bone app's backend: the sign-up/sign-in stand-in (the app has no sign-in
// screen; the tests and the start command use these) and the admin calls a test triggers.
const router = require('express').Router();
const { S, sha256, emailOk, addUser, userById, self, push, fail, ok } = require('../state');

router.post('/signup', (req, res) => {
  const { email, password, username } = req.body;
  if (!emailOk(email) || !password || !username?.trim()) return fail(res, 400, 'Email, password and username are needed');
  if (S.users.some(u => u.email === email.toLowerCase())) return fail(res, 409, 'This email is already used');
  ok(res, 'Signed up', { user: self(addUser({ email: email.toLowerCase(), password, username: username.trim() })) });
});

router.post('/signin', (req, res) => {
  const u = S.users.find(x => x.email === String(req.body.email).toLowerCase() && x.password === sha256(req.body.password));
  if (!u) return fail(res, 401, 'Wrong email or password');
  if (S.adminBlocked.has(u.id)) return fail(res, 403, 'This account is blocked');
  ok(res, 'Signed in', { user: self(u) });
});

// The admin blocks a user: he is signed out (AdminBlock) and left out of everything.
router.post('/admin/block/:userId', (req, res) => {
  const u = userById(req.params.userId);
  if (!u) return fail(res, 404, 'User not found');
  S.adminBlocked.add(u.id);
  push(u.id, 'AdminBlock', { msg: req.body.msg });
  ok(res, 'User blocked');
});

router.post('/admin/version', (req, res) => ok(res, 'Version set', { result: String(S.appVersion = +req.body.version) }));

module.exports = router;
