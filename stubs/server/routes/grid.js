// Stands in for the Bone app's backend: the grid tab (nearby, watch list, filter, top men, new
// guys, search), the user's location, the Modifiables and the app version.
const router = require('../state').guard(require('express').Router());
const { S, mods, rel, others, statusOf, byDistance, rating, card, page, fail, ok } = require('../state');

const list = (res, me, users, offset, limit) =>
  ok(res, undefined, { users: page(users, offset, limit).map(u => card(u, me)), total_count: users.length });
const online = (req, users) => (+req.query.online === 1 ? users.filter(u => statusOf(u, req.me.id) === 1) : users);

// FilterSettings as the app sends it; 0, null or an empty list leaves a field out, as does HIV status 1 ("Any").
function matches(u, f) {
  const range = (v, min, max) => (!min || v >= min) && (!max || v <= max);
  const anyOf = (ids, items) => !ids?.length || items.some(x => ids.includes(x.id));
  return !f.filterOn || (range(u.age, f.ageMin, f.ageMax) && range(u.height, f.heightMin, f.heightMax)
    && (!f.hasPlace || u.hasPlace) && (!f.bodyTypeId || u.bodyType?.id === f.bodyTypeId)
    && (!f.statusId || u.sexualStatus?.id === f.statusId) && (!f.roleId || u.role?.id === f.roleId)
    && anyOf(f.tribeIds, u.tribes) && anyOf(f.lookingForIds, u.lookingFors)
    && (Number(f.hivStatusId || 1) === 1 || u.hivStatus?.id === Number(f.hivStatusId)));
}

router.get('/modifiables', (req, res) => res.json(mods));
router.get('/version', (req, res) => ok(res, undefined, { result: String(S.appVersion) }));

router.get('/users/:id/nearby', (req, res) =>
  list(res, req.me, online(req, byDistance(req.me, others(req.me))), req.query.offset, req.query.limit));

router.get('/users/:id/watchlist', (req, res) => list(res, req.me,
  online(req, byDistance(req.me, others(req.me).filter(u => rel(req.me.id, u.id)?.isWatching))), req.query.offset));

router.post('/users/:id/filter', (req, res) => list(res, req.me,
  online(req, byDistance(req.me, others(req.me).filter(u => matches(u, req.body || {})))), req.query.offset));

router.get('/users/:id/topmen', (req, res) => list(res, req.me,
  others(req.me).filter(u => rating(u) > 0).sort((a, b) => rating(b) - rating(a)), req.query.offset, req.query.limit));

router.get('/users/:id/newguys', (req, res) => list(res, req.me, others(req.me).sort((a, b) => b.id - a.id)));

router.get('/users/:id/search', (req, res) => {
  const q = String(req.query.q || '').trim().toLowerCase();
  list(res, req.me, q ? others(req.me).filter(u => u.username.toLowerCase().includes(q)) : [], req.query.offset, req.query.limit);
});

router.put('/users/:id/location', (req, res) => {
  const latitude = +req.body.latitude, longitude = +req.body.longitude;
  if (!(Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180)) return fail(res, 400, 'Invalid location');
  req.me.location = { latitude, longitude };
  ok(res, 'Location changed');
});

module.exports = router;
