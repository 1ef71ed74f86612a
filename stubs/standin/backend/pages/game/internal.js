// Engine part of the lesson packages (internal package).
var Engine = { version: '{{version}}' };
