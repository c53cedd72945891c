#!/usr/bin/env python3
"""Stand-in for two outside hosts, on 127.0.0.1:8090 (port overridable by the first argument).

- News-feed site: GET of a path ending in default.html or user.html answers an HTML fragment
  built from the query parameters that NewsFeedAction sends.
- Captcha verify server: the app reaches it as an HTTP proxy (-Dhttp.proxyHost/-Dhttp.proxyPort);
  the verify POST answers "true" when the response field is non-blank, else
  "false\\nincorrect-captcha-sol".
"""
import html
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

VERIFY_URL = "http://api-verify.recaptcha.net/verify"


def news_fragment(page, params):
    def get(name, default=""):
        return html.escape(params.get(name, [default])[0])

    try:
        size = max(0, min(int(params.get("newsFeedSize", ["10"])[0]), 50))
    except ValueError:
        size = 10
    user = get("userId")
    title = "News of user %s" % user if page == "user.html" and user else "News"
    items = "".join(
        '<li class="news-item">%s %d (lang %s, domain %s, viewer %s)</li>'
        % (title, i + 1, get("lang", "en"), get("domainId", "-"), get("loginUserId", "0"))
        for i in range(size))
    return '<div class="news-feed"><h3>%s</h3><ul>%s</ul></div>' % (title, items)


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body, ctype="text/plain; charset=utf-8"):
        data = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlsplit(self.path)
        page = url.path.rsplit("/", 1)[-1]
        if page in ("default.html", "user.html"):
            self.answer(200, news_fragment(page, parse_qs(url.query)), "text/html; charset=utf-8")
        else:
            self.answer(404, "not found")

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        form = parse_qs(self.rfile.read(length).decode("utf-8"))
        if self.path != VERIFY_URL:
            self.answer(404, "not found")
        elif form.get("response", [""])[0].strip():
            self.answer(200, "true")
        else:
            self.answer(200, "false\nincorrect-captcha-sol")


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8090
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
