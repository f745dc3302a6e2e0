#!/usr/bin/env python3
"""Stand-in for the restaurant's server (https://api.example), which can't be had here.

A small working replacement written from the app's NorvaTiaApi and api/ data classes: it keeps its
state in memory, loaded from a JSON data file, and serves the seven calls of the API.
Usage: python3 stubs/server.py PORT [DATA_FILE]   (listens on 127.0.0.1; default data: sample.json)
"""
import json
import os
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from threading import Lock
from urllib.parse import parse_qs, urlparse

LOCK = Lock()
STATE = {}


def poll(restaurant_id):
    r = STATE["restaurants"].get(restaurant_id)
    if r is None:
        return 404, {"error": "unknown restaurant"}
    queue = [s for s in r["queue"] if not s["played"]]
    return 200, {
        "playing": r.get("now_playing") is not None,
        "nowPlaying": r.get("now_playing"),
        "spotifyUpcoming": [],
        "queue": queue,
        "musicProvider": "youtube",
        "polledAt": int(time.time() * 1000),
        "rateLimited": False,
        "experience": dict(r["experience"], name=r["name"]),
    }


def claim(body):
    code = str(body.get("code", ""))
    entry = STATE["codes"].get(code)
    if entry is None or entry["used"]:
        return 200, {"ok": False, "restaurantId": None}
    entry["used"] = True
    return 200, {"ok": True, "restaurantId": entry["restaurant_id"]}


def now_playing(body):
    r = STATE["restaurants"].get(body.get("restaurant_id"))
    if r is None:
        return 200, {"ok": False}
    r["now_playing"] = None if body.get("video_id") is None else {
        "name": body.get("name"), "artist": body.get("artist"), "image": body.get("image"),
        "video_id": body.get("video_id"), "progress_ms": 0, "duration_ms": None}
    return 200, {"ok": True}


def find_song(body):
    r = STATE["restaurants"].get(body.get("restaurant_id"))
    if r is None:
        return None
    return next((s for s in r["queue"] if s["id"] == body.get("song_id")), None)


def advance(body):
    song = find_song(body)
    if song is None:
        return 200, {"ok": False}
    song["played"] = True
    return 200, {"ok": True}


def refund(body):
    song = find_song(body)
    if song is None:
        return 200, {"ok": False, "reason": "song not found"}
    if song["played"]:
        return 200, {"ok": False, "reason": "song already played"}
    STATE["restaurants"][body["restaurant_id"]]["queue"].remove(song)
    return 200, {"ok": True}


def related(query):
    r = STATE["restaurants"].get(query.get("restaurant_id", [""])[0])
    if r is None:
        return 404, {"error": "unknown restaurant"}
    video_id = query.get("video_id", [""])[0]
    return 200, [{"videoId": s["youtube_video_id"], "name": s["song_name"], "artist": s["artist_name"],
                  "image": s.get("album_image"), "duration_ms": s.get("duration_ms")}
                 for s in r["queue"] if s.get("youtube_video_id") and s["youtube_video_id"] != video_id]


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, payload):
        data = json.dumps(payload).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        with LOCK:
            if url.path.startswith("/api/poll/"):
                return self.reply(*poll(url.path[len("/api/poll/"):]))
            if url.path == "/api/youtube/related":
                return self.reply(*related(parse_qs(url.query)))
            if url.path == "/api/app-version":
                return self.reply(200, STATE["app_version"])
        self.reply(404, {"error": "not found"})

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        try:
            body = json.loads(self.rfile.read(length) or b"{}")
        except ValueError:
            return self.reply(400, {"error": "bad json"})
        handler = {"/api/tv-pairing/claim": claim, "/api/youtube/now-playing": now_playing,
                   "/api/youtube/advance": advance, "/api/youtube/refund": refund}.get(urlparse(self.path).path)
        if handler is None:
            return self.reply(404, {"error": "not found"})
        with LOCK:
            self.reply(*handler(body))


def main():
    port = int(sys.argv[1])
    data = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "sample.json")
    with open(data, encoding="utf-8") as f:
        STATE.update(json.load(f))
    for r in STATE["restaurants"].values():
        for song in r["queue"]:
            song.setdefault("played", False)
    STATE["codes"] = {code: {"restaurant_id": rid, "used": False} for code, rid in STATE["codes"].items()}
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"stub server on http://127.0.0.1:{port}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
