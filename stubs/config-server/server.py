#!/usr/bin/env python3
"""Stand-in for the app's config server, which can't be had here: serves config.json from this
folder at http://127.0.0.1:18080/config.json (AppPrefs.configUrl). Usage: server.py [port]"""
import functools
import http.server
import os
import sys

port = int(sys.argv[1]) if len(sys.argv) > 1 else 18080
handler = functools.partial(http.server.SimpleHTTPRequestHandler,
                            directory=os.path.dirname(os.path.abspath(__file__)))
http.server.ThreadingHTTPServer(("127.0.0.1", port), handler).serve_forever()
