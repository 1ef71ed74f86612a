// Shared helpers of every lesson package (common package).
var Common = {
  star: function (n) { var s = ''; for (var i = 0; i < n; i++) { s += '★'; } return s; }
};
