/*
 * Fills the statistics pages from their query (patientId, token, startDate, endDate). The pages
 * carry no data of their own: they show which patient and period they were opened for.
 */
function showQuery() {
    var query = {};
    location.search.replace(/^\?/, '').split('&').forEach(function (pair) {
        if (!pair) return;
        var parts = pair.split('=');
        query[decodeURIComponent(parts[0])] = decodeURIComponent(parts[1] || '');
    });
    document.getElementById('patient').textContent = query.patientId || '-';
    document.getElementById('period').textContent =
        query.startDate || query.endDate ? (query.startDate || '') + ' ~ ' + (query.endDate || '') : '全部';
    document.getElementById('login').textContent = query.token ? '已登录' : '未登录';
}
