// Sample game: a stand-in for an HTML5 mini-game. It calls the SDK through the container's bridge
// object, LetoJSInterface.invokeHandler(api, params, callbackId, sync), and hears the answers and
// the SDK's events through window.LetoBridge.
(function () {
    var callbacks = {};
    var nextId = 1;

    function log(text) {
        var line = document.createElement('p');
        line.textContent = text;
        document.getElementById('log').appendChild(line);
    }

    window.LetoBridge = {
        invokeCallbackHandler: function (id, result) {
            var callback = callbacks[id];
            delete callbacks[id];
            if (callback) {
                callback(result);
            }
        },
        subscribeHandler: function (event, params) {
            log('event ' + event + ' ' + JSON.stringify(params));
        }
    };

    function invoke(api, params, callback) {
        var id = String(nextId++);
        callbacks[id] = callback || function (result) {
            log(api + ' ' + JSON.stringify(result));
        };
        LetoJSInterface.invokeHandler(api, JSON.stringify(params || {}), id, false);
    }

    invoke('login', {}, function (result) {
        log('login ' + JSON.stringify(result));
        invoke('getUserInfo', {});
    });
    invoke('WithdrawIcon_create', {styleId: 1}, function () {
        invoke('WithdrawIcon_show', {left: 20, top: 60});
    });
    invoke('BannerAd_create', {adId: 1, style: {left: 0, top: 0, width: 320, height: 50}}, function () {
        invoke('BannerAd_show', {adId: 1});
    });
})();
