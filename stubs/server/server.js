// Stand-in for the call centre's server that the app talks to: the REST endpoints of the app's
// interfaces/*_API under /rest/restwebservice/, the Socket.IO events of com.socket.SocketLibrary
// and utils.SocketClass, the file CheckBandwidthActivity downloads, and a small agent console
// (plain JSON over HTTP under /console/) through which a person plays the agent. All state is in
// memory, seeded from data.json (customers, agents, service hours).
// Start: npm ci --prefix stubs/server && node stubs/server/server.js [port]   (127.0.0.1, default 8080)
'use strict';
const http = require('http');
const crypto = require('crypto');
const data = require('./data.json');

const port = Number(process.argv[2]) || 8080;
const state = { loggedIn: {}, calls: [], schedules: [], feedback: [], uploads: [], chat: [], downtime: null, hours: data.hours };
const sockets = {}; // custId -> the socket that registered last with 'new user'
const fileBytes = {}; // file id -> Buffer, for uploads and files the agent sends
const bandwidthFile = Buffer.alloc(5 * 1024 * 1024, 'bandwidth test ');
let lastId = 1000;

function fail(message) {
  throw Object.assign(new Error(message), { status: 409 });
}

function customerById(custId) {
  return data.customers.find(c => c.custId === custId);
}

function customerByLogin(b) {
  return data.customers.find(c => c.advisorCode === b.advisorCode && c.subInitiativeCode === b.subInitiativeCode && c.dob === b.dob);
}

function push(custId, msg, event = 'private', nick) {
  const socket = sockets[custId];
  console.log(`push ${event} to ${custId}${socket ? '' : ' (no socket)'}: ${msg}`);
  if (socket) socket.emit(event, nick === undefined ? { msg } : { nick, msg });
  return { delivered: !!socket, msg };
}

function agentOf(call) {
  return data.agents.find(a => a.loginId === call.agentLoginId);
}

function freeAgent(language) {
  return data.agents.find(a => a.languages.some(l => l.toLowerCase() === String(language).toLowerCase())
    && !state.calls.some(k => !k.done && k.agentLoginId === a.loginId));
}

// A ring-back leaves the call in progress open: only the app's own answer ends a call then.
function newCall(customer, fields) {
  const call = { callId: String(++lastId), custId: customer.custId, customerId: customer.customerId, ...fields, status: 'Not Initiated', done: false, held: false };
  state.calls.push(call);
  return call;
}

function assign(call, agent) {
  Object.assign(call, { status: 'Initiated', agentLoginId: agent.loginId, agentName: agent.name,
    token: crypto.randomBytes(8).toString('hex'), resourceId: 'room' + call.callId });
}

function end(call, status) {
  Object.assign(call, { status, done: true, held: false });
  return { status: 'success' };
}

function callById(callId) {
  return state.calls.find(k => k.callId === callId);
}

function openCall(custId) {
  const call = state.calls.filter(k => k.custId === custId && !k.done).pop();
  return call || fail('no open call for ' + custId);
}

function inServiceHours() {
  const now = new Date().toTimeString().slice(0, 5);
  return state.hours.open <= now && now < state.hours.close;
}

const rest = {
  mobLoginValidation(b) {
    if (!b.advisorCode || !b.subInitiativeCode || !b.dob) return { loginStatus: 'please provide all input' };
    const c = customerByLogin(b);
    if (!c) return { loginStatus: 'Unauthorized User' };
    if (state.loggedIn[c.custId]) push(c.custId, 'forceLogout');
    state.loggedIn[c.custId] = { at: new Date().toISOString(), deviceBrand: b.deviceBrand, deviceOs: b.deviceOs, imeiNo: b.imeiNo };
    const { advisorCode, subInitiativeCode, dob, ...reply } = c;
    return { loginStatus: 'true', ...reply };
  },
  logoutCustomer(b) {
    const c = customerByLogin(b);
    if (!c || !state.loggedIn[c.custId]) return { status: 'error' };
    delete state.loggedIn[c.custId];
    return { status: 'success' };
  },
  getIncomingCallInfo(b) {
    const c = customerById(b.custId);
    const reply = { callId: b.callId || '', category: b.topicName || '', customerId: c ? c.customerId : '', status: 'Not Initiated' };
    if (!c) return reply;
    if (state.downtime) return { ...reply, status: 'serverIsOnDownTime#' + state.downtime };
    if (!inServiceHours()) return { ...reply, status: `ServiceTimeIsOver#Our service hours are ${state.hours.open} to ${state.hours.close}` };
    let call = state.calls.find(k => k.callId === b.callId && k.custId === c.custId && !k.done);
    if (!call) {
      state.calls.filter(k => k.custId === c.custId && !k.done).forEach(k => end(k, 'abandoned'));
      call = newCall(c, { topicName: b.topicName, languageName: b.languageName, callType: b.callType,
        device: { brand: b.deviceBrand, os: b.deviceOs, name: b.deviceName, imeiNo: b.imeiNo, platform: b.platform } });
    }
    const agent = call.agentLoginId ? agentOf(call) : freeAgent(call.languageName);
    if (!agent) return { ...reply, callId: call.callId };
    if (!call.agentLoginId) assign(call, agent);
    return { ...reply, callId: call.callId, status: 'Initiated||' + agent.name, token: call.token, resourceId: call.resourceId, agentLoginId: agent.loginId };
  },
  callReceivedByCustomerInfo(b) {
    const call = callById(b.callId);
    if (!call) return { status: 'error' };
    call.receivedByCustomer = true;
    return { status: 'success' };
  },
  rejectScheduleCall(b) {
    const call = callById(b.callId);
    return call ? end(call, 'declined by customer') : { status: 'error' };
  },
  getCallEndsByCustomerInfo(b) {
    const call = callById(b.callId);
    return call ? end(call, b.status || 'ended') : { status: 'error' };
  },
  giveFeedback(b) {
    if (!callById(b.callId)) return { status: 'error' };
    state.feedback.push({ callId: b.callId, questions: b.feedbackQuestions, ratings: b.ratings, comment: b.comment });
    return { status: 'success' };
  },
  getScheduledCallByCustomerInfo(b) {
    if (!customerById(b.custId) || !b.scheduleDate || !b.scheduleTime) return { status: 'error' };
    const { custId, scheduleDate, scheduleTime, topicName, languageName, callType } = b;
    state.schedules.push({ scheduleId: String(++lastId), custId, scheduleDate, scheduleTime, topicName, languageName, callType, status: 'booked' });
    return { status: 'success' };
  },
};

function storeFile(file, host) {
  file.id = String(++lastId);
  file.url = `http://${host}/files/${file.id}/${encodeURIComponent(file.fileName)}`;
  fileBytes[file.id] = file.data;
  delete file.data;
  return file;
}

// The first part of a multipart/form-data body: its bytes between the part's headers and the next boundary.
function firstPart(contentType, body) {
  const m = /boundary=(?:"([^"]+)"|([^;]+))/.exec(contentType || '');
  if (!m) return null;
  const delimiter = '--' + (m[1] || m[2]);
  const start = body.indexOf(delimiter);
  const head = body.indexOf('\r\n\r\n', start);
  const end = body.indexOf('\r\n' + delimiter, head);
  return start < 0 || head < 0 || end < 0 ? null : body.slice(head + 4, end);
}

function upload(req, body, [callId, userName, fileName]) {
  const part = firstPart(req.headers['content-type'], body);
  if (!part) return { status: 'error' };
  const file = storeFile({ from: userName, callId, fileName, size: part.length, data: part }, req.headers.host);
  state.uploads.push(file);
  console.log(`upload from ${userName} for call ${callId}: ${fileName} (${part.length} bytes) at ${file.url}`);
  return { status: 'Uploaded SuccessFully' };
}

// The agent console: each action plays the agent for one customer's open call.
const agentConsole = {
  pickup(b) {
    const call = openCall(b.custId);
    if (call.status !== 'Initiated') fail(`call ${call.callId} is ${call.status}`);
    call.status = 'picked up';
    return push(b.custId, 'incoming_call|Agent_pickup_the_call');
  },
  miss(b) {
    const call = openCall(b.custId);
    if (call.status !== 'Initiated') fail(`call ${call.callId} is ${call.status}`);
    end(call, 'missed by agent');
    return push(b.custId, 'incoming_call|Agent_missed_a_call');
  },
  hold(b) {
    openCall(b.custId).held = true;
    return push(b.custId, 'holdunhold_call|HOLD');
  },
  unhold(b) {
    openCall(b.custId).held = false;
    return push(b.custId, 'holdunhold_call|UNHOLD');
  },
  hangup(b) {
    const call = openCall(b.custId);
    end(call, 'hung up by agent');
    return push(b.custId, 'hangup_call|' + call.callId);
  },
  chat(b) {
    const call = state.calls.filter(k => k.custId === b.custId && !k.done).pop();
    const nick = call && call.agentLoginId ? call.agentLoginId : 'agent';
    state.chat.push({ from: nick, to: b.custId, text: b.text, at: new Date().toISOString() });
    return push(b.custId, b.text, b.group ? 'group-chat' : 'private-chat', nick);
  },
  file(b, req) {
    const file = storeFile({ from: 'agent', to: b.custId, fileName: b.fileName, data: Buffer.from(b.text || '') }, req.headers.host);
    state.uploads.push(file);
    return push(b.custId, `file_sent|${b.fileName}|${encodeURIComponent(file.url)}`);
  },
  ringback(b) {
    const schedule = state.schedules.filter(s => s.custId === b.custId && (b.scheduleId ? s.scheduleId === b.scheduleId : s.status === 'booked')).pop();
    if (!schedule) fail('no booked schedule for ' + b.custId);
    const agent = freeAgent(schedule.languageName) || fail('no free agent speaks ' + schedule.languageName);
    const { topicName, languageName, callType } = schedule;
    const call = newCall(customerById(b.custId), { topicName, languageName, callType, scheduleId: schedule.scheduleId });
    assign(call, agent);
    Object.assign(schedule, { status: 'rung back', callId: call.callId });
    return push(b.custId, ['scheduleCall', call.token, call.resourceId, call.callId, agent.name, agent.loginId, callType].join('#'));
  },
  missScheduled(b) {
    const schedule = state.schedules.filter(s => s.custId === b.custId && s.status !== 'missed by agent').pop();
    if (!schedule) fail('no schedule for ' + b.custId);
    schedule.status = 'missed by agent';
    const call = callById(schedule.callId);
    if (call && !call.done) end(call, 'missed by agent');
    return push(b.custId, 'schedule_call|Agent_missed_a_call');
  },
  forceLogout(b) {
    delete state.loggedIn[b.custId];
    return push(b.custId, 'forceLogout');
  },
  downtime(b) {
    state.downtime = b.text || null;
    return { downtime: state.downtime };
  },
  hours(b) {
    state.hours = { open: b.open, close: b.close };
    return { hours: state.hours };
  },
};

function consoleState() {
  const agents = data.agents.map(a => ({ ...a, busy: state.calls.some(k => !k.done && k.agentLoginId === a.loginId) }));
  return { ...state, sockets: Object.keys(sockets), agents };
}

function reply(res, code, body, type = 'application/json') {
  const bytes = Buffer.isBuffer(body) ? body : Buffer.from(JSON.stringify(body));
  res.writeHead(code, { 'Content-Type': type, 'Content-Length': bytes.length });
  res.end(bytes);
}

function handle(req, res, body) {
  const path = req.url.split('?')[0];
  const parts = path.split('/').slice(1).map(decodeURIComponent);
  if (req.method === 'GET' && path === '/31120037-5mb.jpg') return reply(res, 200, bandwidthFile, 'image/jpeg');
  if (req.method === 'GET' && parts[0] === 'files' && fileBytes[parts[1]]) return reply(res, 200, fileBytes[parts[1]], 'application/octet-stream');
  if (req.method === 'GET' && path === '/console/state') return reply(res, 200, consoleState());
  if (req.method !== 'POST') return reply(res, 404, { error: 'not found' });
  if (path.startsWith('/rest/restwebservice/uploadBinaryFile/') && parts.length === 6) return reply(res, 200, upload(req, body, parts.slice(3)));
  let json = {};
  try { json = JSON.parse(body.toString() || '{}'); } catch (e) { return reply(res, 400, { error: 'not JSON' }); }
  const [table, name] = parts.length === 3 && parts[0] === 'rest' && parts[1] === 'restwebservice' ? [rest, parts[2]]
    : parts.length === 2 && parts[0] === 'console' ? [agentConsole, parts[1]] : [{}, ''];
  if (!Object.hasOwn(table, name)) return reply(res, 404, { error: 'not found' });
  console.log(`${path} ${JSON.stringify(json)}`);
  reply(res, 200, table[name](json, req));
}

const server = http.createServer((req, res) => {
  const chunks = [];
  req.on('data', c => chunks.push(c));
  req.on('end', () => {
    try {
      handle(req, res, Buffer.concat(chunks));
    } catch (e) {
      reply(res, e.status || 500, { error: e.message });
    }
  });
});

const io = require('socket.io')(server, { serveClient: false });
io.on('connection', socket => {
  socket.on('new user', (custId, ack) => {
    socket.custId = String(custId);
    sockets[socket.custId] = socket;
    console.log('socket registered for ' + socket.custId);
    if (typeof ack === 'function') ack('registered ' + socket.custId);
  });
  socket.on('private-chat', m => {
    state.chat.push({ from: socket.custId, to: m.customer, text: m.message, at: new Date().toISOString() });
    console.log(`private-chat from ${socket.custId} to ${m.customer}: ${m.message}`);
  });
  socket.on('group-chat', m => {
    state.chat.push({ from: socket.custId, to: m.receivers, text: m.message, at: new Date().toISOString() });
    console.log(`group-chat from ${socket.custId} to ${m.receivers}: ${m.message}`);
    (m.receivers || []).filter(r => r !== socket.custId && sockets[r]).forEach(r => push(r, m.message, 'group-chat', socket.custId));
  });
  socket.on('send message', m => {
    state.chat.push({ from: socket.custId, to: m.customer, text: m.message, at: new Date().toISOString() });
  });
  socket.on('disconnect', () => {
    if (sockets[socket.custId] === socket) delete sockets[socket.custId];
    console.log('socket gone for ' + socket.custId);
  });
});

server.listen(port, '127.0.0.1', () => console.log(`call centre stand-in on http://127.0.0.1:${port}`));
