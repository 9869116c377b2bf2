// Stands in for the Bone app's backend: uploads (profile picture with its crop rect, gallery,
// chat photos, voice messages), stored in a temp folder and served under /files/, and the media
// history of a pair or a group: the photos its messages carry.
const fs = require('fs');
const path = require('path');
const multer = require('multer');
const { Jimp } = require('jimp');
const router = require('../state').guard(require('express').Router());
const { S, bool, self, page, messagesOf, findPair, fail, no, ok } = require('../state');

const dir = S.files;
fs.mkdirSync(dir, { recursive: true });
const upload = field => multer({ storage: multer.diskStorage({ destination: dir,
  filename: (req, f, cb) => cb(null, `${f.fieldname}-${Date.now()}${Math.floor(Math.random() * 1e6)}${path.extname(f.originalname)}`) }) }).single(field);
const url = name => 'files/' + name;

// The crop rect's part of an uploaded image and a small copy of it, written beside it; an image
// that can't be read is served as it came.
async function crop(file, q) {
  const big = url(file.filename), base = file.path.replace(/\.[^.]*$/, '');
  try {
    const img = await Jimp.read(file.path), W = img.bitmap.width, H = img.bitmap.height;
    const x = Math.min(Math.max(+q.left || 0, 0), W - 1), y = Math.min(Math.max(+q.top || 0, 0), H - 1);
    img.crop({ x, y, w: Math.min(+q.width || W, W - x), h: Math.min(+q.height || H, H - y) });
    await img.write(base + '-crop.jpg');
    await img.resize({ w: Math.min(200, img.bitmap.width) }).write(base + '-small.jpg');
    return { big, cropped: url(path.basename(base) + '-crop.jpg'), small: url(path.basename(base) + '-small.jpg') };
  } catch (e) {
    return { big, cropped: big, small: big };
  }
}
const needsFile = (req, res, next) => (req.file ? next() : fail(res, 400, 'No file was sent'));

router.post('/users/:id/picture', upload('profilePicture'), needsFile, async (req, res) => {
  const c = await crop(req.file, req.body), u = req.me;
  [u.bigImageUrl, u.croppedImageUrl, u.smallImageUrl] = [c.big, c.cropped, c.small];
  ok(res, 'Profile picture saved', { profilePicture: { id: S.seq++, userId: u.id, smallImageUrl: c.small, bigImageUrl: c.big, isPrivate: false } });
});

router.post('/users/:id/gallery', upload('galleryPhoto'), needsFile, async (req, res) => {
  const c = await crop(req.file, req.body);
  req.me.gallery.push({ id: S.seq++, userId: req.me.id, smallImageUrl: c.small, bigImageUrl: c.cropped, isPrivate: bool(req.body.isPrivate) });
  ok(res, 'Photo added', { user: self(req.me) });
});

router.param('photoId', (req, res, next, id) => {
  req.photo = req.me.gallery.find(p => p.id === Number(id));
  return req.photo ? next() : fail(res, 404, 'Photo not found');
});
router.delete('/users/:id/gallery/:photoId', (req, res) => {
  req.me.gallery.splice(req.me.gallery.indexOf(req.photo), 1);
  ok(res, 'Photo deleted', { user: self(req.me) });
});
router.put('/users/:id/gallery/:photoId', (req, res) => {
  req.photo.isPrivate = bool(req.body.isPrivate);
  ok(res, req.photo.isPrivate ? 'Photo is private' : 'Photo is public', { user: self(req.me) });
});

// A chat photo is sent on by the socket message that carries it; groups upload with user 0.
async function chatPhoto(req, res) {
  const c = await crop(req.file, req.body);
  if (c.cropped === c.big) return no(res, 'This photo could not be read'); // crop() could not read it
  ok(res, undefined, { image: { id: S.seq++, smallImageUrl: c.small, bigImageUrl: c.cropped, timer: 0 } });
}
router.post('/users/:id/chatphoto/:userId', upload('chatPhoto'), needsFile, chatPhoto);
router.post('/users/:id/groupchatphoto/:to', upload('chatPhoto'), needsFile, chatPhoto);

router.post('/users/:id/audio/:toId', upload('audiochat'), needsFile, (req, res) =>
  ok(res, undefined, { audiochatUrl: url(req.file.filename) }));

// The photos (type 11 messages) of a room, newest first, leaving out deleted and timed ones.
function history(req, res, room) {
  const photos = (room ? messagesOf(room.id) : []).filter(m => m.messageType === 11 && !m.isDeleted).map(m => {
    try {
      return JSON.parse(JSON.parse(m.messageContent).data);
    } catch (e) {
      return null;
    }
  }).filter(p => p && !(p.timer > 0)).reverse();
  ok(res, undefined, { photos: page(photos, req.query.offset, 60), total_count: photos.length });
}
router.get('/users/:id/media/:userId', (req, res) => history(req, res, findPair(req.me.id, req.other.id)));
router.get('/rooms/:roomId/media', (req, res) => history(req, res, req.room));

module.exports = router;
