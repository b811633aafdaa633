/*
 * The statistics pages (index_collection_{xueya,xuetang,xuezhi}_stat.html): read the query the app
 * opens them with (patientId, token, startDate, endDate, host) and plot that patient's readings of
 * the page's indicator (1 blood pressure, 2 blood sugar, 3 lipids) from the server, oldest first.
 */
var SERIES = {
    1: [['sbp', '收缩压'], ['dbp', '舒张压']],
    2: [['measuredValue', '血糖']],
    3: [['chol', '总胆固醇'], ['tg', '甘油三酯'], ['hdlC', '高密度脂蛋白'], ['ldlC', '低密度脂蛋白']]
};

function showStat(type) {
    var query = {};
    location.search.replace(/^\?/, '').split('&').forEach(function (pair) {
        if (!pair) return;
        var parts = pair.split('=');
        query[decodeURIComponent(parts[0])] = decodeURIComponent(parts[1] || '');
    });
    var chart = echarts.init(document.getElementById('chart'));
    var xhr = new XMLHttpRequest();
    xhr.open('POST', query.host + 'api/doctor/indexChangeDetail');
    xhr.setRequestHeader('Content-Type', 'application/json');
    xhr.setRequestHeader('token', query.token);
    xhr.onload = function () {
        var reply = JSON.parse(xhr.responseText);
        if (reply.code !== 0) {
            document.getElementById('message').textContent = reply.msg;
            return;
        }
        var rows = reply.data.follow_list.filter(function (row) {
            var day = row.measuredAt.substring(0, 10);
            return (!query.startDate || day >= query.startDate) && (!query.endDate || day <= query.endDate);
        }).reverse();
        document.getElementById('message').textContent = rows.length ? '' : '暂无测量数据';
        chart.setOption({
            tooltip: {trigger: 'axis'},
            legend: {},
            xAxis: {type: 'category', data: rows.map(function (row) { return row.measuredAt.substring(5, 16); })},
            yAxis: {type: 'value'},
            series: SERIES[type].map(function (s) {
                return {name: s[1], type: 'line', data: rows.map(function (row) { return row[s[0]]; })};
            })
        });
    };
    xhr.send(JSON.stringify({pageNum: 1, pageSize: 1000, patientId: query.patientId, type: String(type)}));
}
