#!/usr/bin/env python3
"""Stand-in for the servers that FrozenCash calls and that can't be had here: the app's backend
(https://api.rewards-app.example/api/...), the offer wall (unlockcontent.net/api/v2), the offer
feed (d1s282k6wlfspe.cloudfront.net/public/offers/feed.php) and the image hosts
(api.rewards-app.example/images/, api.app-backend.example/images/, api.sample-host.example/public/flags/).

It keeps its own state, loaded from seed.json beside it: users, balances, codes, cards and their
stock, referrals, promo URLs and payouts. Tokens are HS256 JWTs whose "sub" is the user's id.
The app reaches it through settings only (hosts file, trust store; see README).
Usage: server.py CERT_PEM [PORT]   (PORT defaults to 443, the port of the app's https URLs)
"""
import base64, hashlib, hmac, json, os, re, ssl, struct, sys, threading, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json")) as f:
    DB = json.load(f)
LOCK = threading.Lock()


def b64(data):
    return base64.urlsafe_b64encode(data).rstrip(b"=").decode()


def make_token(user_id):
    head = b64(json.dumps({"alg": "HS256", "typ": "JWT"}).encode())
    body = b64(json.dumps({"sub": user_id, "iat": int(time.time())}).encode())
    sig = hmac.new(DB["secret"].encode(), f"{head}.{body}".encode(), hashlib.sha256).digest()
    return f"{head}.{body}.{b64(sig)}"


def token_user(header):
    """The user whose valid token is in the Authorization header, or None."""
    m = re.fullmatch(r"Bearer (([\w-]+)\.([\w-]+))\.([\w-]+)", header or "")
    if not m:
        return None
    sig = hmac.new(DB["secret"].encode(), m.group(1).encode(), hashlib.sha256).digest()
    if not hmac.compare_digest(b64(sig), m.group(4)):
        return None
    payload = json.loads(base64.urlsafe_b64decode(m.group(3) + "=" * (-len(m.group(3)) % 4)))
    return find_user(id=int(payload["sub"]))


def find_user(**key):
    (name, value), = key.items()
    return next((u for u in DB["users"] if u[name] == value), None)


def placeholder_png():
    """A 16x16 solid ice-blue PNG for every image the app loads."""
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    rows = b"".join(b"\x00" + b"\x4f\xc3\xf7" * 16 for _ in range(16))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 16, 16, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


def login(body):
    user = find_user(email=body.get("email"))
    if user is None:
        user = {"id": DB["next_id"], "email": body.get("email"), "password": body.get("password"),
                "name": body.get("display_name") or "user", **DB["new_user"],
                "used_coupons": [], "used_keys": [], "videos": [], "history": []}
        DB["next_id"] += 1
        user["referral"] = re.sub("[^A-Z]", "", user["name"].upper())[:4] + str(user["id"])
        DB["users"].append(user)
    elif user["password"] != body.get("password"):
        return {"message": "error"}
    user["device_id"], user["fcm_token"] = body.get("device_id"), body.get("token")
    return {"message": "success", "token": make_token(user["id"])}


def home_data(user, ip):
    query = f"uid={user['id']}&country={user['countryCode']}&ip={ip}"
    fields = ("name", "countryCode", "abm", "ices", "ice_earn", "active", "ofmade", "red_offer")
    return {"message": "success", "data": {k: user[k] for k in fields},
            "device": {"query": query, "user_ip": ip}}


def referral_data(user):
    fields = ("referral", "invited", "active", "ref_earn", "total_referral", "used")
    return {"message": "success", "result": {k: user[k] for k in fields}}


def use_referral(user, body):
    inviter = find_user(referral=(body.get("ref") or "").strip())
    if user["used"] or inviter is None or inviter is user:
        return {"message": "error"}
    user["used"] = True
    inviter["invited"] += 1
    inviter["total_referral"] += DB["referral_reward"]
    inviter["ices"] += DB["referral_reward"]
    return {"message": "success"}


def promo(user, body):
    url = body.get("url") or ""
    if not url.startswith("https://") or any(v["url"] == url for u in DB["users"] for v in u["videos"]):
        return {"message": "already"}
    user["videos"].append({"url": url, "accepted": 0, "earn": 0})
    return {"message": "success"}


def redeem(user, code, codes, used, balance):
    if code in user[used]:
        return {"message": "already"}
    if code not in DB[codes]:
        return {"message": "invalid"}
    user[used].append(code)
    user[balance] += DB[codes][code]
    return {"message": "success", "earned": DB[codes][code]}


def extra_data(user):
    return {"message": "success", "data": {"red_cube": user["red_cube"],
                                           "cubes_required": DB["cubes_required"], "active": user["active"]}}


def spin_all(user):
    spins = user["red_cube"] // DB["cubes_required"]
    if spins == 0:
        return {"message": "not_enough"}
    user["red_cube"] %= DB["cubes_required"]
    user["ices"] += spins * DB["spin_prize"]
    return {"message": "success", "earned": spins * DB["spin_prize"]}


def card_view(card):
    return {k: card[k] for k in ("id", "type", "price", "image_url", "description", "short_description")}


def history_data(user):
    return {"message": "success", "payouts": [card_view(c) for c in DB["cards"]], "history": user["history"],
            "data": {"all_withdrawals": len(user["history"]), "active": user["active"],
                     "referral": user["referral"], "ices": user["ices"]}}


def payout(user, body):
    card = next((c for c in DB["cards"] if c["id"] == body.get("card_id")), None)
    if card is None or user["ices"] < card["price"]:
        return {"message": "error"}
    if ("codes" in card and not card["codes"]) or card.get("stock", 1) <= 0:
        return {"message": "empty"}
    user["ices"] -= card["price"]
    entry = {"image_url": card["image_url"], "description": card["description"]}
    if "codes" in card:
        code = card["codes"].pop(0)
        user["history"].insert(0, {**entry, "code": code, "status": 1})
        return {"message": "success", "type": "auto", "code": code}
    card["stock"] -= 1
    user["history"].insert(0, {**entry, "status": 0, "email": body.get("email") or body.get("server")})
    return {"message": "success", "type": "manual"}


def offer_wall(query):
    country = parse_qs(query).get("country", [""])[0]
    offers = [{k: o[k] for k in ("name_short", "payout", "adcopy", "picture", "link")}
              for o in DB["offers"] if country in o["countries"]]
    return {"success": True, "offers": offers}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def send(self, status, data, kind="application/json"):
        body = data if isinstance(data, bytes) else json.dumps(data).encode()
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.route("GET", {})

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        self.route("POST", json.loads(self.rfile.read(length) or b"{}"))

    def route(self, method, body):
        url = urlsplit(self.path)
        path, ip = url.path, self.client_address[0]
        if method == "GET" and re.match(r"/(images|public/flags)/", path):
            return self.send(200, placeholder_png(), "image/png")
        if method == "GET" and path == "/api/v2":
            return self.send(200, offer_wall(url.query))
        if method == "GET" and path == "/public/offers/feed.php":
            return self.send(200, DB["feed"])
        with LOCK:
            if method == "POST" and path == "/api/login":
                return self.send(200, login(body))
            m = re.fullmatch(r"/api/v3/data/(?:([a-z-]+)/?)?(\d+)?", path)
            user = token_user(self.headers.get("Authorization"))
            if not m:
                return self.send(404, {"message": "not found"})
            action, uid = m.group(1) or "", m.group(2) or str(body.get("uid"))
            if user is None or str(user["id"]) != uid:
                return self.send(401, {"message": "unauthorized"})
            routes = {
                ("GET", ""): lambda: home_data(user, ip),
                ("GET", "referral-data"): lambda: referral_data(user),
                ("POST", "referral"): lambda: use_referral(user, body),
                ("POST", "promo"): lambda: promo(user, body),
                ("GET", "videos-status"): lambda: {"message": "success", "data": user["videos"]},
                ("POST", "set-coupon"): lambda: redeem(user, body.get("ccode"), "coupons", "used_coupons", "ices"),
                ("POST", "set-key"): lambda: redeem(user, body.get("key"), "keys", "used_keys", "red_cube"),
                ("GET", "extra-data"): lambda: extra_data(user),
                ("POST", "redcube-spin-all"): lambda: spin_all(user),
                ("GET", "history-data"): lambda: history_data(user),
                ("POST", "payout"): lambda: payout(user, body),
            }
            if (method, action) not in routes:
                return self.send(404, {"message": "not found"})
            return self.send(200, routes[(method, action)]())

    def log_message(self, fmt, *args):
        sys.stderr.write("stubs: " + fmt % args + "\n")


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[2]) if len(sys.argv) > 2 else 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(sys.argv[1])
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print("stubs: listening", flush=True)
    server.serve_forever()
