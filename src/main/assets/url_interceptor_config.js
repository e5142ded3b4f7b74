{
  "base_config": {
    "version": "1",
    "date": "2024-01-01",
    "default_rule": ["web"],
    "scheme": ["http", "https"],
    "domain": ["m.shop.example", "shop.example"]
  },
  "interceptor": [
    {"path": "/app/home", "alias": "/home/main", "param": {"selectTabName": "tab"}},
    {"path": "/item/\\d+\\.html", "alias": "item_detail", "param": {"itemid": "sku"}},
    {"path": "/activity/.*", "alias": "activity"},
    {"path": "/download/.*", "alias": "download"},
    {"path": "/service/.*", "alias": "service_page", "param_filter": [{"from": ["app", "h5"]}]},
    {"path": "/pay/.*", "alias": "third_pay"},
    {"path": "/close", "alias": "close"}
  ],
  "alias_rule_map": [
    {"alias": "/home/main", "rule": ["native"]},
    {"alias": "item_detail", "rule": ["weex", "web"]},
    {"alias": "activity", "rule": ["web"]},
    {"alias": "download", "rule": ["browser"]},
    {"alias": "service_page", "rule": ["system"]},
    {"alias": "third_pay", "rule": ["third_app"]}
  ],
  "alias_weex_map": [
    {"alias": "item_detail", "url": "dist/pages/item_detail.js"}
  ],
  "alias_action_map": [
    {"alias": "close", "action": "exit"}
  ]
}
