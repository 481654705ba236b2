// Stand-in for the UI-testing SDK's runtime engine, started as `node leanft.js --lweStandAlone` by
// ServerLauncher. It only listens on the runtime's port, so the SDK can find it and connect; the test
// objects themselves live in the Java stand-ins (stubs/java/com/hp/lft).
const net = require('net');
const port = 5095;
const server = net.createServer(socket => { socket.on('error', () => {}); socket.resume(); });
server.on('error', e => { console.error(`leanft runtime: ${e.message}`); process.exit(1); });
server.listen(port, () => console.log(`leanft runtime listening on ${port}`));
process.on('SIGTERM', () => process.exit(0));
