// Stands in for the Bone app's backend, which can't be had: its REST API under /api/ (one module
// per area in routes/), its socket.io events (socket.js) and the uploaded files under /files/,
// all state kept in memory and seeded from seed.json. Start: npm ci && node server.js
// (port 2368, or PORT).
const http = require('http');
const express = require('express');
const { Server } = require('socket.io');
const { S } = require('./state');

const app = express();
app.use(express.json(), express.urlencoded({ extended: false }));
app.use('/files', express.static(S.files));
app.use('/api', require('./routes/auth'));
for (const area of ['grid', 'profile', 'chat', 'groups', 'media']) app.use('/api', require('./routes/' + area));
app.use((req, res) => res.status(404).json({ success: false, message: 'Not found' }));
app.use((err, req, res, next) => res.status(500).json({ success: false, message: err.message }));

const server = http.createServer(app);
// allowEIO3: the app's socket.io-client 1.x speaks the older protocol.
require('./socket')(S.io = new Server(server, { allowEIO3: true }));
const port = process.env.PORT || 2368;
server.listen(port, () => console.log('Bone stub server on port ' + port));
