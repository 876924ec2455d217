// The e-book reader that the unpacked books (NAME/index.html) share; each book's zip carries it inline.
var global = {};
(function () {
    // Each .page is one page of the book; the app reads global.totalPageCount and is told of
    // page turns through sendvisitinfo(type, page) once it has defined it. #p=N opens page N.
    var pages = document.querySelectorAll('.page');
    var current = 1;
    global.totalPageCount = pages.length;
    function show(n) {
        current = Math.max(1, Math.min(pages.length, n));
        for (var i = 0; i < pages.length; i++) {
            pages[i].style.display = i + 1 === current ? 'flex' : 'none';
        }
        document.getElementById('number').textContent = current + ' / ' + pages.length;
    }
    function turn(step) {
        var before = current;
        show(current + step);
        if (current !== before && typeof sendvisitinfo === 'function') {
            sendvisitinfo('turn', current);
        }
    }
    var hash = /[#&]p=(\d+)/.exec(location.hash);
    show(hash ? parseInt(hash[1], 10) : 1);
    document.getElementById('prev').onclick = function () { turn(-1); };
    document.getElementById('next').onclick = function () { turn(1); };
})();
