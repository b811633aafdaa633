/*
 * Draws an ECharts-style option as plain SVG, for the chart pages of this app (no chart library
 * is bundled). Understood: xAxis.data (categories), yAxis min / max / splitNumber, series of type
 * "line" or "bar" (data, itemStyle colour, stack, barWidth) and markArea bands given by yAxis
 * pairs. xAxis and yAxis may be objects or one-element arrays, series an object or an array.
 */
var SVG_NS = 'http://www.w3.org/2000/svg';
var PALETTE = ['#AB236E', '#AAB83D', '#F4A500', '#3F7FD8'];

function firstOf(value) {
    return Array.isArray(value) ? value[0] : value;
}

function seriesColor(s, index) {
    var style = s.itemStyle || {};
    return (style.normal && style.normal.color) || style.color || PALETTE[index % PALETTE.length];
}

function numberOf(v) {
    if (v === null || v === undefined) return null;
    if (typeof v === 'object') v = v.value;
    var n = Number(v);
    return isNaN(n) ? null : n;
}

function el(parent, name, attrs, text) {
    var node = document.createElementNS(SVG_NS, name);
    for (var k in attrs) node.setAttribute(k, attrs[k]);
    if (text !== undefined) node.textContent = text;
    parent.appendChild(node);
    return node;
}

/** Draws option into svg; onCategory(label), when given, is called when a category is tapped. */
function drawOption(svg, option, onCategory) {
    if (typeof option === 'string') option = JSON.parse(option);
    while (svg.firstChild) svg.removeChild(svg.firstChild);
    var width = svg.clientWidth || window.innerWidth;
    var height = svg.clientHeight || window.innerHeight;
    var xAxis = firstOf(option.xAxis) || {};
    var yAxis = firstOf(option.yAxis) || {};
    var labels = xAxis.data || [];
    var series = [].concat(option.series || []);

    // values, and the base each bar starts from when bars share a stack
    var stackTops = {}, tops = [], drawn = [];
    series.forEach(function (s, si) {
        var values = (s.data || []).map(numberOf);
        var base = values.map(function (v, i) {
            if (!s.stack || s.type !== 'bar') return 0;
            var key = s.stack + '#' + i, b = stackTops[key] || 0;
            stackTops[key] = b + (v || 0);
            return b;
        });
        values.forEach(function (v, i) { if (v !== null) tops.push(v + base[i]); });
        drawn.push({s: s, values: values, base: base, color: seriesColor(s, si)});
    });
    var min = yAxis.min !== undefined ? Number(yAxis.min) : 0;
    var max = yAxis.max !== undefined ? Number(yAxis.max) : Math.max.apply(null, tops.concat([min + 1]));
    var splits = yAxis.splitNumber || 5;

    var left = 36, right = 12, top = 12, bottom = 28;
    var plotW = width - left - right, plotH = height - top - bottom;
    var band = plotW / Math.max(labels.length, 1);
    function yOf(v) {
        v = Math.max(min, Math.min(max, v));
        return top + plotH - (v - min) / (max - min || 1) * plotH;
    }
    function xOf(i) { return left + band * (i + 0.5); }

    // bands (markArea), then the value grid with its labels
    series.forEach(function (s) {
        var area = s.markArea;
        if (!area || !area.data) return;
        var color = (area.itemStyle && area.itemStyle.color) || 'rgba(0,0,0,0.05)';
        area.data.forEach(function (pair) {
            var a = yOf(Number(pair[0].yAxis)), b = yOf(Number(pair[1].yAxis));
            el(svg, 'rect', {x: left, y: Math.min(a, b), width: plotW, height: Math.abs(a - b), fill: color});
        });
    });
    for (var k = 0; k <= splits; k++) {
        var value = min + (max - min) * k / splits, y = yOf(value);
        el(svg, 'line', {x1: left, x2: width - right, y1: y, y2: y, stroke: '#d9d9d9', 'stroke-dasharray': '4 3'});
        el(svg, 'text', {x: left - 4, y: y + 4, 'font-size': 10, 'text-anchor': 'end', fill: '#666'},
            Math.round(value * 10) / 10);
    }

    // series: bars side by side per stack group, lines as polylines with dots
    var groups = [];
    drawn.forEach(function (d) {
        if (d.s.type !== 'bar') return;
        var key = d.s.stack || ('#' + groups.length);
        if (groups.indexOf(key) < 0) groups.push(key);
        d.group = groups.indexOf(key);
    });
    drawn.forEach(function (d) {
        if (d.s.type === 'bar') {
            var barW = Math.min(d.s.barWidth || band * 0.6 / groups.length, band * 0.8 / groups.length);
            d.values.forEach(function (v, i) {
                if (v === null || d.color === 'transparent') return;
                var x = xOf(i) - barW * groups.length / 2 + barW * d.group;
                var y1 = yOf(d.base[i] + v), y0 = yOf(d.base[i]);
                el(svg, 'rect', {x: x, y: y1, width: barW, height: Math.max(y0 - y1, 0), rx: Math.min(barW / 2, 6), fill: d.color});
            });
        } else {
            var points = [];
            d.values.forEach(function (v, i) {
                if (v === null) return;
                points.push(xOf(i) + ',' + yOf(v));
                el(svg, 'circle', {cx: xOf(i), cy: yOf(v), r: 3, fill: d.color});
            });
            el(svg, 'polyline', {points: points.join(' '), fill: 'none', stroke: d.color, 'stroke-width': 2});
        }
    });

    // category labels (thinned when crowded) and, when asked, a tap target per category
    var step = Math.ceil(labels.length / 8) || 1;
    labels.forEach(function (label, i) {
        if (i % step === 0) {
            el(svg, 'text', {x: xOf(i), y: height - 8, 'font-size': 10, 'text-anchor': 'middle', fill: '#666'}, label);
        }
        if (onCategory) {
            var hit = el(svg, 'rect', {x: xOf(i) - band / 2, y: top, width: band, height: height - top, fill: 'transparent'});
            hit.addEventListener('click', function () { onCategory(label); });
        }
    });
}
