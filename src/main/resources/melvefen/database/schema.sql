-- Schema for the MariaDB/MySQL database of the class maps registered in
-- melvefen.maps.AllMappings.getMappings(), plus the tables only raw SQL uses.
--
-- Create a database from it:
--   mysql -h 127.0.0.1 -u root -e 'CREATE DATABASE melvefen CHARACTER SET utf8mb4'
--   mysql -h 127.0.0.1 -u root melvefen < src/main/resources/melvefen/database/schema.sql
--
-- Column types follow how each mapping reads and writes its column: ID BIGINT AUTO_INCREMENT
-- (inserts without an ID strategy take the generated key; NextInStoreGroupStrategy uses MAX(id)+1
-- and needs no table), Version INT NOT NULL DEFAULT 0, mod_count BIGINT, booleans TINYINT(1),
-- prices DOUBLE, sales quantities DECIMAL(20,8), enums and discriminators by their text code,
-- references BIGINT ids, DateMapping DATE, timestamps DATETIME, times and durations TIME,
-- byte arrays and serialized objects LONGBLOB. Sub class maps share their super class map's
-- table with its discriminator column; row maps hold one name/value row per property;
-- many-to-many lists use link tables of two FK columns.
-- Each table is preceded by the maps (or raw SQL) that use it.

-- hardware.TerminalMap
CREATE TABLE IF NOT EXISTS config_terminal (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  IPAddress VARCHAR(255),
  type VARCHAR(255),
  name VARCHAR(255),
  system_state VARCHAR(64),
  sticky_menus TINYINT(1) DEFAULT 0,
  integrate_ordatronics TINYINT(1) DEFAULT 0,
  barcodes TINYINT(1) DEFAULT 0,
  bistro TINYINT(1) DEFAULT 0,
  bistro_keep_open TINYINT(1) DEFAULT 0,
  assigned_cashdrawers TINYINT(1) DEFAULT 0,
  cache_menu TINYINT(1) DEFAULT 0,
  auto_select_group TINYINT(1) DEFAULT 0,
  graphical_layout VARCHAR(64),
  palette VARCHAR(64),
  seat_nums TINYINT(1) DEFAULT 0,
  save_button TINYINT(1) DEFAULT 0,
  pin_login TINYINT(1) DEFAULT 0,
  log_off TINYINT(1) DEFAULT 0,
  quick_discount TINYINT(1) DEFAULT 0,
  menu_item_keypad TINYINT(1) DEFAULT 0,
  manually_print_prep TINYINT(1) DEFAULT 0,
  general_manual_print_prep TINYINT(1) DEFAULT 0,
  quick_seat_select TINYINT(1) DEFAULT 0,
  skimming TINYINT(1) DEFAULT 0,
  quick_customer TINYINT(1) DEFAULT 0,
  quicksale_bistro_mode TINYINT(1) DEFAULT 0,
  tabbed_menu_ordering TINYINT(1) DEFAULT 0,
  forced_options TINYINT(1) DEFAULT 0,
  print_prep_as_ordering TINYINT(1) DEFAULT 0,
  sticky_plus_minus TINYINT(1) DEFAULT 0,
  quick_sale_menu_width INT DEFAULT 0,
  quick_sale_single_screen_ordering TINYINT(1) DEFAULT 0,
  quicksale_qty_keypad TINYINT(1) DEFAULT 0,
  pay_to_tab_debtor TINYINT(1) DEFAULT 0,
  single_screen_ordering TINYINT(1) DEFAULT 0,
  show_quick_order_info_button TINYINT(1) DEFAULT 0,
  show_quantity TINYINT(1) DEFAULT 0,
  quick_sale_show_quantity TINYINT(1) DEFAULT 0,
  show_quantity_keypad TINYINT(1) DEFAULT 0,
  quick_sale_one_touch TINYINT(1) DEFAULT 0,
  show_make_combo_in_nav TINYINT(1) DEFAULT 0,
  dark_logo TINYINT(1) DEFAULT 0,
  bartab_preauth TINYINT(1) DEFAULT 0,
  prompt_for_custom_discount_reason TINYINT(1) DEFAULT 0,
  auto_logout_countdown_sec INT DEFAULT 0,
  auto_logout_delay_sec INT DEFAULT 0,
  back_to_idle_sec INT DEFAULT 0,
  auto_save_account_countdown_sec INT DEFAULT 0,
  auto_save_account_delay_sec INT DEFAULT 0,
  quick_sale_tabbed_menu_ordering TINYINT(1) DEFAULT 0,
  quick_sale_quick_transfer TINYINT(1) DEFAULT 0,
  unallocated_table_mode TINYINT(1) DEFAULT 0,
  defer_unallocated_table_prep_dockets TINYINT(1) DEFAULT 0,
  table_ticket_data_name TINYINT(1) DEFAULT 0,
  hold_table TINYINT(1) DEFAULT 0,
  hold_takeaway TINYINT(1) DEFAULT 0,
  username VARCHAR(255),
  look_and_feel_class_name VARCHAR(255),
  gui_font_size INT DEFAULT 0,
  camera_layout VARCHAR(255),
  minimum_delivery_order DOUBLE,
  previous_sales_phone TINYINT(1) DEFAULT 0,
  previous_sales_table TINYINT(1) DEFAULT 0,
  previous_sales_quicksale TINYINT(1) DEFAULT 0,
  previous_sales_takeaway TINYINT(1) DEFAULT 0,
  previous_sales_online TINYINT(1) DEFAULT 0,
  fingerprint_scanner TINYINT(1) DEFAULT 0,
  use_onscreen_keyboard TINYINT(1) DEFAULT 0,
  custom_button_flash_time INT,
  rmi_port INT,
  waitermate_posiflex_reader_enabled TINYINT(1) DEFAULT 0,
  FK_stock_area BIGINT,
  FK_config_terminal_location BIGINT,
  FK_default_config_terminal_location BIGINT,
  fk_config_sales_location BIGINT,
  fk_default_config_sales_location BIGINT,
  FK_finance_shift BIGINT,
  FK_config_virtual_printer_auto_delete BIGINT,
  FK_config_virtual_printer_auto_adjustment BIGINT,
  FK_config_gui_quicksale_nav BIGINT,
  fk_config_gui_set BIGINT,
  takeaway_stand_name TINYINT(1) DEFAULT 0,
  takeaway_stand_num TINYINT(1) DEFAULT 0,
  quicksale_takeaway_stand_name TINYINT(1) DEFAULT 0,
  quicksale_takeaway_stand_num TINYINT(1) DEFAULT 0,
  quicksale_dinein_stand_name TINYINT(1) DEFAULT 0,
  quicksale_dinein_stand_num TINYINT(1) DEFAULT 0,
  auto_prompt_TA TINYINT(1) DEFAULT 0,
  auto_prompt_QS TINYINT(1) DEFAULT 0,
  show_online TINYINT(1) DEFAULT 0,
  ticket_data_config VARCHAR(64),
  login_animating TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- list Camera.terminals, list Terminal.availableCamera
CREATE TABLE IF NOT EXISTS config_terminal_camera (
  FK_config_terminal BIGINT,
  FK_config_camera BIGINT,
  KEY FK_config_terminal (FK_config_terminal),
  KEY FK_config_camera (FK_config_camera)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.QuickSaleNavConfigMap
CREATE TABLE IF NOT EXISTS config_gui_quicksale_nav (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  rows_per_page INT DEFAULT 0,
  num_pages INT DEFAULT 0,
  num_columns INT DEFAULT 0,
  button_width VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.TerminalModeMap
CREATE TABLE IF NOT EXISTS config_terminal_mode (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  sequence INT DEFAULT 0,
  mode VARCHAR(255),
  label VARCHAR(255),
  FK_config_terminal BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.TerminalLocationMap
CREATE TABLE IF NOT EXISTS config_terminal_location (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  name VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.QuickSaleNavInfoMap
CREATE TABLE IF NOT EXISTS config_terminal_quick_sale_nav_info (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  button_name VARCHAR(255),
  button_identifier VARCHAR(64),
  sequence INT DEFAULT 0,
  page_number INT DEFAULT 0,
  bg_color VARCHAR(64),
  active TINYINT(1) DEFAULT 0,
  FK_config_gui_quicksale_nav BIGINT,
  FK_inventory_price_level BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- message.SmsProviderMap
CREATE TABLE IF NOT EXISTS config_sms_provider (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  email_suffix VARCHAR(255),
  subject VARCHAR(255),
  sender_email VARCHAR(255),
  sender_name VARCHAR(255),
  url TEXT,
  provider_type VARCHAR(64),
  prefix VARCHAR(255),
  placeholder_message_key TEXT,
  placeholder_number_key VARCHAR(255),
  placeholder_1_key VARCHAR(255),
  placeholder_1_value VARCHAR(255),
  placeholder_2_key VARCHAR(255),
  placeholder_2_value VARCHAR(255),
  placeholder_3_key VARCHAR(255),
  placeholder_3_value VARCHAR(255),
  placeholder_4_key VARCHAR(255),
  placeholder_4_value VARCHAR(255),
  placeholder_5_key VARCHAR(255),
  placeholder_5_value VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- message.MailServerMap
CREATE TABLE IF NOT EXISTS config_mail_server (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  type VARCHAR(255),
  host VARCHAR(255),
  port INT DEFAULT 0,
  ssl_connection TINYINT(1) DEFAULT 0,
  tls_connection TINYINT(1) DEFAULT 0,
  username VARCHAR(255),
  password VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- message.SmsLogMap
CREATE TABLE IF NOT EXISTS system_sms_log (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  timeStamp DATETIME,
  text TEXT,
  destination VARCHAR(255),
  FK_config_user BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- message.CommandMap
CREATE TABLE IF NOT EXISTS config_command (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  public_command VARCHAR(255),
  internal_name VARCHAR(255),
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- message.ScheduledMessageMap
CREATE TABLE IF NOT EXISTS config_scheduled_message (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  time TIME,
  day VARCHAR(255),
  FK_config_command BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- message.MessageDestinationMap
CREATE TABLE IF NOT EXISTS config_scheduled_message_destination (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  destination VARCHAR(255),
  FK_config_scheduled_message BIGINT,
  system_state VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.SystemPropertyMap, stock.StockControlPropertyMap
CREATE TABLE IF NOT EXISTS config_system_property (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  TablePositionsRevert TINYINT(1) DEFAULT 0,
  Change_Day_Time TIME,
  show_payment TINYINT(1) DEFAULT 0,
  ShowSectionOnDockets TINYINT(1) DEFAULT 0,
  loyalty TINYINT(1) DEFAULT 0,
  loyalty_points_type VARCHAR(64),
  default_patrons_per_table INT DEFAULT 0,
  confirmations TINYINT(1) DEFAULT 0,
  reservations TINYINT(1) DEFAULT 0,
  split_bill TINYINT(1) DEFAULT 0,
  cctv_integration TINYINT(1) DEFAULT 0,
  barstock_integration TINYINT(1) DEFAULT 0,
  property_integration VARCHAR(64),
  reservation_warn VARCHAR(64),
  reservation_integration VARCHAR(64),
  prep_docket_location VARCHAR(255),
  receipt_docket_location VARCHAR(255),
  takings_docket_location VARCHAR(255),
  sales_docket_location VARCHAR(255),
  reservations_docket_location VARCHAR(255),
  skims_docket_location VARCHAR(255),
  message_commands VARCHAR(64),
  message_check_time INT DEFAULT 0,
  message_server_db_sync_time INT DEFAULT 0,
  training_mode TINYINT(1) DEFAULT 0,
  advanced_add_remove TINYINT(1) DEFAULT 0,
  portioned_mods TINYINT(1) DEFAULT 0,
  remote_replication TINYINT(1) DEFAULT 0,
  manual_change_of_day TINYINT(1) DEFAULT 0,
  blind_skim TINYINT(1) DEFAULT 0,
  limit_of_order_number INT DEFAULT 0,
  auto_fill_last_comment TINYINT(1) DEFAULT 0,
  auto_fill_last_items_phone TINYINT(1) DEFAULT 0,
  auto_fill_last_items_takeaway TINYINT(1) DEFAULT 0,
  auto_fill_last_items_quicksale TINYINT(1) DEFAULT 0,
  printer_redirection TINYINT(1) DEFAULT 0,
  price_by_dearest TINYINT(1) DEFAULT 0,
  price_override_mods TINYINT(1) DEFAULT 0,
  account_credit_limit DOUBLE,
  room_credit_limit DOUBLE,
  tab_credit_limit DOUBLE,
  time_sync TINYINT(1) DEFAULT 0,
  single_payment_mode TINYINT(1) DEFAULT 0,
  auto_tab_selection TINYINT(1) DEFAULT 0,
  retro_cust_price_update TINYINT(1) DEFAULT 0,
  printer_timeout INT DEFAULT 0,
  loyalty_redeem_ratio DOUBLE DEFAULT 0,
  loyalty_add_ratio DOUBLE DEFAULT 0,
  auto_clock_on TINYINT(1) DEFAULT 0,
  fade_background TINYINT(1) DEFAULT 0,
  form_auto_combo VARCHAR(64),
  max_numb_figures INT DEFAULT 0,
  support_message1 TEXT,
  support_message2 TEXT,
  message_of_the_day TEXT,
  remote_monitor_url TEXT,
  takings_ex_discounts TINYINT(1) DEFAULT 0,
  default_docket_sorting VARCHAR(64),
  debtor_stmt_docket_location VARCHAR(255),
  OrderNumberPrefix VARCHAR(255),
  ShowSOHInFrontEnd TINYINT(1) DEFAULT 0,
  ShowStockCountInFrontEnd TINYINT(1) DEFAULT 0,
  OversellMode VARCHAR(64),
  StockCountdownOversellMode VARCHAR(64),
  seats_mode VARCHAR(64),
  StockCountDownEnabled TINYINT(1) DEFAULT 0,
  StockControlEnabled TINYINT(1) DEFAULT 0,
  auto_generate_plu INT DEFAULT 0,
  lock_stockless_items TINYINT(1) DEFAULT 0,
  NextOrderNumber INT DEFAULT 0,
  table_images_path VARCHAR(255),
  liquorfile_enabled TINYINT(1) DEFAULT 0,
  show_transfer_summary TINYINT(1) DEFAULT 0,
  fractional_qtys TINYINT(1) DEFAULT 0,
  twitter_username VARCHAR(255),
  twitter_access_token TEXT,
  twitter_access_secret_token TEXT,
  happy_customer TINYINT(1) DEFAULT 0,
  support_phone VARCHAR(255),
  training_phone VARCHAR(255),
  never_print_transferred TINYINT(1) DEFAULT 0,
  never_print_deleted TINYINT(1) DEFAULT 0,
  warn_on_discount_removal_for_transfer TINYINT(1) DEFAULT 0,
  delivery_fee_counts_to_min_order_amount TINYINT(1) DEFAULT 0,
  show_acc_id TINYINT(1) DEFAULT 0,
  finance_integration VARCHAR(64),
  invoice_payment_detail VARCHAR(255),
  combo_by_cost TINYINT(1) DEFAULT 0,
  enforce_biometric_clockon TINYINT(1) DEFAULT 0,
  dont_print_seat_all TINYINT(1) DEFAULT 0,
  online_integration_mode VARCHAR(64),
  use_delivery_zones TINYINT(1) DEFAULT 0,
  Pole1 VARCHAR(255),
  Pole2 VARCHAR(255),
  determine_patrons VARCHAR(64),
  receipt_grouping VARCHAR(64),
  FK_inventory_price_adjustment BIGINT,
  online_integration_id_strategy VARCHAR(64),
  profit_margin_perc DOUBLE DEFAULT 0,
  suggested_order_inc_purchases TINYINT(1) DEFAULT 0,
  cus_portal_pwd_text TEXT,
  default_quicksale_acc_type VARCHAR(64),
  prompt_name_bartab TINYINT(1) DEFAULT 0,
  updatemate_script_dir TEXT,
  course_printed TINYINT(1) DEFAULT 0,
  camera_view_ip VARCHAR(255),
  camera_view_port VARCHAR(255),
  print_wastage_dockets TINYINT(1) DEFAULT 0,
  print_cust_pwd_on_quick_add TINYINT(1) DEFAULT 0,
  stock_invoice_price_preference VARCHAR(64),
  show_sizes_on_combo_items TINYINT(1) DEFAULT 0,
  twitter_active TINYINT(1) DEFAULT 0,
  future_order_docket_time INT DEFAULT 0,
  online_integration_print_docket_only TINYINT(1) DEFAULT 0,
  online_integration_full TINYINT(1) DEFAULT 0,
  lock_debtor_without_customer_set TINYINT(1) DEFAULT 0,
  customer_to_debtor_matching_strategy VARCHAR(64),
  device_failure_num_retry_attempts INT DEFAULT 0,
  device_failure_secs_between_attempts INT DEFAULT 0,
  single_course_printing TINYINT(1) DEFAULT 0,
  item_barcode_type VARCHAR(64),
  rec_system_total_includes_tips TINYINT(1) DEFAULT 0,
  previous_sales_local_terminal_only TINYINT(1) DEFAULT 0,
  enforce_base_prices_enabled TINYINT(1) DEFAULT 0,
  print_bar_tab_transfers TINYINT(1) DEFAULT 0,
  hide_no_items_summary TINYINT(1) DEFAULT 0,
  workflow_frequency BIGINT,
  phone_order_force_strategy VARCHAR(64),
  reassign_customer_comment TINYINT(1) DEFAULT 0,
  block_duplicate_online_orders TINYINT(1) DEFAULT 0,
  combos_as_discount TINYINT(1) DEFAULT 0,
  show_change TINYINT(1) DEFAULT 0,
  online_phone_set_time_due TINYINT(1) DEFAULT 0,
  labour_figures_clocked_off_only TINYINT(1) DEFAULT 0,
  covers_and_seats_separated TINYINT(1) DEFAULT 0,
  customer_assignment_per_seat TINYINT(1) DEFAULT 0,
  open_account_in_reconciliation_strategy VARCHAR(64),
  stock_price_warn DOUBLE DEFAULT 0,
  ex_tax TINYINT(1) DEFAULT 0,
  print_zero_dollar_items TINYINT(1) DEFAULT 0,
  kts_unhold_to_end_of_queue TINYINT(1) DEFAULT 0,
  error_tracking VARCHAR(64),
  fk_system_tax_code BIGINT,
  print_big_chinese TINYINT(1) DEFAULT 0,
  print_queue_crawler TINYINT(1) DEFAULT 0,
  multi_processor_printing INT DEFAULT 0,
  print_port_optimisation TINYINT(1) DEFAULT 0,
  split_chinese TINYINT(1) DEFAULT 0,
  ignore_split_chinese VARCHAR(255),
  on_thread_integration TINYINT(1) DEFAULT 0,
  includes_middle_checksum TINYINT(1) DEFAULT 0,
  stock_req_auto_print TINYINT(1) DEFAULT 0,
  language_support VARCHAR(64),
  driver_assignment_settlement VARCHAR(64),
  db_check_schedule VARCHAR(255),
  webservice_conn_timeout INT DEFAULT 0,
  webservice_read_timeout INT DEFAULT 0,
  email_sender VARCHAR(255),
  rms_cash_account_id BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.HOConfigMap
CREATE TABLE IF NOT EXISTS config_ho (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  enabled TINYINT(1) DEFAULT 0,
  server_location VARCHAR(255),
  time_difference BIGINT DEFAULT 0,
  last_customer_update DATETIME,
  sync_send_delay_ms INT DEFAULT 0,
  menu_master_site TINYINT(1) DEFAULT 0,
  multisite_customers TINYINT(1) DEFAULT 0,
  ignore_prices_on_import TINYINT(1) DEFAULT 0,
  max_ids_per_ver_msg INT DEFAULT 0,
  ho_lite TINYINT(1) DEFAULT 0,
  last_menu_import_time DATETIME,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.ConfigShiftMap
CREATE TABLE IF NOT EXISTS config_shift (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  Name VARCHAR(255),
  system_state VARCHAR(64),
  sequence INT,
  masterId BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.PrinterGroupMap
CREATE TABLE IF NOT EXISTS config_printer_group (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  Name VARCHAR(255),
  masterId BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.MenuLogTerminalConfigurationMap
CREATE TABLE IF NOT EXISTS config_menulog (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  FK_config_terminal BIGINT,
  FK_config_printer_virtual BIGINT,
  file_path VARCHAR(255),
  menulog_height INT DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.ConfigReasonMap
CREATE TABLE IF NOT EXISTS config_reason (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  reason VARCHAR(255),
  sequence INT DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- schedule.ScheduleMap
CREATE TABLE IF NOT EXISTS config_scheduled_task (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  recurrence VARCHAR(255),
  task VARCHAR(255),
  system_state VARCHAR(64),
  data LONGBLOB,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.colors.ConfigColorSetMap
CREATE TABLE IF NOT EXISTS config_colour_set (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.colors.ConfigColorSetEntryMap
CREATE TABLE IF NOT EXISTS config_colour_set_entry (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  colour VARCHAR(64),
  FK_config_colour_set BIGINT,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.colors.ConfigColorMap
CREATE TABLE IF NOT EXISTS config_colour (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  key_name VARCHAR(255),
  colour VARCHAR(64),
  FK_config_colour_set BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.PrinterLocationMap
CREATE TABLE IF NOT EXISTS config_printer_location (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_config_printer_group BIGINT,
  FK_config_terminal_location BIGINT,
  FK_config_printer_virtual BIGINT,
  account_type VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.ReceiptPrinterMap
CREATE TABLE IF NOT EXISTS config_receipt_printer (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_config_terminal BIGINT,
  FK_config_printer_virtual BIGINT,
  receipt_docket_location VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.PayoffPrinterMap
CREATE TABLE IF NOT EXISTS config_payoff_printer (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_config_terminal BIGINT,
  FK_config_printer_virtual BIGINT,
  payoff_docket_location VARCHAR(255),
  unit_type VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.PrinterSummaryMap
CREATE TABLE IF NOT EXISTS config_printer_summary (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_config_printer_virtual BIGINT,
  account_type VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- config.CustomerGroupMap
CREATE TABLE IF NOT EXISTS config_customer_group (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  name VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- config.customer.CustomerInterestMap
CREATE TABLE IF NOT EXISTS config_customer_interest (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  name VARCHAR(255),
  external_id BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.ConfigInternationalizationMap
CREATE TABLE IF NOT EXISTS config_internationalization (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  locale_money VARCHAR(255),
  locale_language VARCHAR(255),
  locale_states VARCHAR(255),
  active TINYINT(1) DEFAULT 0,
  system_state VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- config.MeasureContainerMap
CREATE TABLE IF NOT EXISTS config_measure_container (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  name VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- config.MeasureUnitMap
CREATE TABLE IF NOT EXISTS config_measure_unit (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  scale VARCHAR(64),
  value DOUBLE DEFAULT 0,
  name VARCHAR(255),
  suffix VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- config.MeasureUnitContainerMap
CREATE TABLE IF NOT EXISTS config_measure_unit_container (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  qty_per_container DOUBLE DEFAULT 0,
  FK_config_measure_container BIGINT,
  FK_config_measure_unit BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.bartabs.BarTabsConfigurationMap
CREATE TABLE IF NOT EXISTS config_integration_bartabs (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  vendor_id VARCHAR(255),
  pay_button_txt VARCHAR(255),
  icon VARCHAR(255),
  allows_pay_off TINYINT(1) DEFAULT 0,
  url TEXT,
  system_state VARCHAR(64),
  fk_finance_unit BIGINT,
  enabled TINYINT(1) DEFAULT 0,
  secret_key VARCHAR(255),
  poll_interval_ms INT DEFAULT 0,
  full_integration TINYINT(1) DEFAULT 0,
  force_close_tabs_end_of_day TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- config.ExperimentalFeatureMap
CREATE TABLE IF NOT EXISTS config_exp_feature (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  value VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- config.CustomPermissionMap
CREATE TABLE IF NOT EXISTS config_custom_permission (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  category VARCHAR(255),
  permission_key VARCHAR(255),
  fk_config_permission_group BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- config.ConfigStyleSheetMap
CREATE TABLE IF NOT EXISTS config_stylesheet (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  css TEXT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- config.ConfigBackupMap
CREATE TABLE IF NOT EXISTS config_backup (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  enabled TINYINT(1) DEFAULT 0,
  backup_dir VARCHAR(255),
  copy_dir VARCHAR(255),
  batch_file VARCHAR(255),
  local_loc VARCHAR(255),
  lan_loc VARCHAR(255),
  lan_user TEXT,
  lan_pass TEXT,
  remote_loc VARCHAR(255),
  remote_user TEXT,
  remote_pass TEXT,
  last_success DATETIME,
  last_error DATETIME,
  marker_date DATETIME,
  last_result VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- config.webresource.WebResourceLogConfigMap
CREATE TABLE IF NOT EXISTS config_web_resource_log (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  enabled TINYINT(1) DEFAULT 0,
  log_level VARCHAR(64),
  request_log_strategy VARCHAR(64),
  response_log_strategy VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.CustomParameterMap
CREATE TABLE IF NOT EXISTS config_store_custom_parameter (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  category VARCHAR(255),
  name VARCHAR(255),
  value VARCHAR(255),
  system_state VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- config.location.SalesLocationMap
CREATE TABLE IF NOT EXISTS config_sales_location (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  system_state VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.OnlineTerminalMapMap
CREATE TABLE IF NOT EXISTS config_online_terminal_map (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_config_terminal BIGINT,
  system_state VARCHAR(64),
  map_name VARCHAR(255),
  sequence INT DEFAULT 0,
  trigger_activation_strategy VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- list OnlineTerminalMap.triggers
CREATE TABLE IF NOT EXISTS config_online_terminal_map_trigger_link (
  FK_config_online_terminal_map BIGINT,
  FK_inventory_trigger BIGINT,
  KEY FK_config_online_terminal_map (FK_config_online_terminal_map),
  KEY FK_inventory_trigger (FK_inventory_trigger)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.ConfigTermsOfServiceMap
CREATE TABLE IF NOT EXISTS config_terms_of_service (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  version VARCHAR(255),
  created_at DATETIME,
  created_by VARCHAR(255),
  terms_of_service TEXT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.ConfigTermsOfServiceUserLinkMap
CREATE TABLE IF NOT EXISTS config_terms_of_service_user_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  user_email VARCHAR(255),
  agreed_at DATE,
  version VARCHAR(255),
  user_name VARCHAR(255),
  fk_config_user BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.StoreSyncMap
CREATE TABLE IF NOT EXISTS store_sync (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  last_user_update DATETIME,
  last_user_sync DATETIME,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- application.ApplicationConfigMap
CREATE TABLE IF NOT EXISTS system_application_config (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  application VARCHAR(64),
  starting_memory INT DEFAULT 0,
  maximum_memory INT DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- gui.FavouritesEntryMap
CREATE TABLE IF NOT EXISTS gui_officemate_favourites (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_config_user BIGINT,
  officemate_favourites_state VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventoryCategoryMap
CREATE TABLE IF NOT EXISTS inventory_category (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  external_id VARCHAR(255),
  system_state VARCHAR(64),
  sequence INT DEFAULT 0,
  key_category TINYINT(1) DEFAULT 0,
  masterId BIGINT,
  FK_config_integration_acc_gl_account BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventoryGroupMap
CREATE TABLE IF NOT EXISTS inventory_group (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  Name VARCHAR(255),
  icon VARCHAR(255),
  RGB_background VARCHAR(64),
  RGB_foreground VARCHAR(64),
  external_id VARCHAR(255),
  sequence INT,
  system_state VARCHAR(64),
  masterId BIGINT,
  FK_inventory_category BIGINT,
  FK_inventory_group BIGINT,
  FK_inventory_profile BIGINT,
  trigger_activation_strategy VARCHAR(64),
  FK_config_integration_acc_gl_account BIGINT,
  FK_config_permission_group BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventoryGroupTriggerLinkMap
CREATE TABLE IF NOT EXISTS inventory_group_trigger_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_inventory_group BIGINT,
  FK_inventory_trigger BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventoryProfileMap
CREATE TABLE IF NOT EXISTS inventory_profile (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  Name VARCHAR(255),
  system_state VARCHAR(64),
  masterId BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventoryItemMap
CREATE TABLE IF NOT EXISTS inventory_item (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  Name VARCHAR(255),
  short_name VARCHAR(255),
  description TEXT,
  icon VARCHAR(255),
  RGB_background VARCHAR(64),
  RGB_foreground VARCHAR(64),
  OpenPrice TINYINT(1) DEFAULT 0,
  item_note TINYINT(1) DEFAULT 0,
  sequence INT,
  quick_sale_easy_order_item TINYINT(1) DEFAULT 0,
  system_state VARCHAR(64),
  masterId BIGINT,
  FK_inventory_group BIGINT,
  FK_inventory_category BIGINT,
  ingredient_icon VARCHAR(255),
  FK_config_printer_group BIGINT,
  weight_unit VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventoryItemSizeMap
CREATE TABLE IF NOT EXISTS inventory_size (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  Name VARCHAR(255),
  short_name VARCHAR(255),
  Sequence INT,
  system_state VARCHAR(64),
  masterId BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventoryItemUnitMap, raw SQL ItemIngredients, UnitPriceLevelQueries (FK_system_tax_code)
CREATE TABLE IF NOT EXISTS inventory_item_unit (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  external_id VARCHAR(255),
  recipe VARCHAR(255),
  system_state VARCHAR(64),
  custom_stock_cost DOUBLE,
  FK_inventory_item BIGINT,
  FK_inventory_portion BIGINT,
  FK_inventory_size BIGINT,
  FK_inventory_add_group BIGINT,
  FK_stock_count BIGINT,
  menu_identifier INT,
  masterId BIGINT,
  num_patrons INT DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  FK_system_tax_code BIGINT,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventoryItemUnitTaxMap
CREATE TABLE IF NOT EXISTS inventory_item_unit_tax (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_inventory_item_unit BIGINT,
  fk_system_tax_code BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventoryItemPortionMap
CREATE TABLE IF NOT EXISTS inventory_portion (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  `portion` DOUBLE DEFAULT 0,
  system_state VARCHAR(64),
  masterId BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventoryAddMap
CREATE TABLE IF NOT EXISTS inventory_add (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  RGB_background VARCHAR(64),
  RGB_foreground VARCHAR(64),
  Price DOUBLE,
  sequence INT DEFAULT 0,
  FK_inventory_add_group BIGINT,
  system_state VARCHAR(64),
  masterId BIGINT,
  available_online TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventoryRemoveMap
CREATE TABLE IF NOT EXISTS inventory_remove (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  RGB_background VARCHAR(64),
  RGB_foreground VARCHAR(64),
  Price DOUBLE,
  sequence INT DEFAULT 0,
  system_state VARCHAR(64),
  masterId BIGINT,
  FK_inventory_item BIGINT,
  available_online TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.ModificationSizeMap
CREATE TABLE IF NOT EXISTS inventory_add_remove_type (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  abbreviated_name VARCHAR(255),
  multiplier DOUBLE DEFAULT 0,
  type VARCHAR(64),
  system_state VARCHAR(64),
  masterId BIGINT,
  sequence INT DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventoryOptionGroupMap
CREATE TABLE IF NOT EXISTS inventory_option_group (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  FK_inventory_size BIGINT,
  system_state VARCHAR(64),
  masterId BIGINT,
  printable TINYINT(1) DEFAULT 0,
  sequence INT DEFAULT 0,
  trigger_activation_strategy VARCHAR(64),
  fk_inventory_option BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventoryOptionMap
CREATE TABLE IF NOT EXISTS inventory_option (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  RGB_background VARCHAR(64),
  RGB_foreground VARCHAR(64),
  Price DOUBLE,
  sequence INT DEFAULT 0,
  FK_inventory_option_group BIGINT,
  system_state VARCHAR(64),
  masterId BIGINT,
  reduced_factor DOUBLE DEFAULT 0,
  available_online TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventorySpecialMap
CREATE TABLE IF NOT EXISTS inventory_special (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  Description TEXT,
  FK_inventory_item BIGINT,
  system_state VARCHAR(64),
  masterId BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.PriceLevelMap
CREATE TABLE IF NOT EXISTS inventory_price_level (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  show_on_receipt TINYINT(1) DEFAULT 0,
  trigger_activation VARCHAR(64),
  system_state VARCHAR(64),
  Sequence INT,
  dollar_to_apply DOUBLE,
  percentage_to_apply DOUBLE DEFAULT 0,
  rule_to_apply VARCHAR(64),
  masterId BIGINT,
  FK_reference_price_level BIGINT,
  default_level TINYINT(1) DEFAULT 0,
  loyalty_earn_factor DOUBLE DEFAULT 0,
  loyalty_redeem_factor DOUBLE DEFAULT 0,
  force_loyalty_factor TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.UnitPriceLevelMap
CREATE TABLE IF NOT EXISTS inventory_unit_price_level_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  price DOUBLE,
  loyalty_add INT DEFAULT 0,
  loyalty_redeem INT DEFAULT 0,
  masterId BIGINT,
  FK_inventory_price_level BIGINT,
  FK_inventory_item_unit BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.combos.InventoryComboGroupMap
CREATE TABLE IF NOT EXISTS inventory_combo_group (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  max_quantity DECIMAL(20,8),
  min_quantity DECIMAL(20,8),
  name VARCHAR(255),
  system_state VARCHAR(64),
  sequence INT,
  apportionable TINYINT(1) DEFAULT 0,
  masterId BIGINT,
  FK_inventory_combo BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.combos.InventoryComboGroupItemUnitLinkMap
CREATE TABLE IF NOT EXISTS inventory_combo_group_item_unit_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  sequence INT,
  masterId BIGINT,
  FK_inventory_combo_group BIGINT,
  FK_inventory_item_unit BIGINT,
  FK_config_course BIGINT,
  price_add DOUBLE,
  default_qty DECIMAL(20,8),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventoryOptionGroupLinkMap
CREATE TABLE IF NOT EXISTS inventory_option_group_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  sequence INT DEFAULT 0,
  system_state VARCHAR(64),
  min_qty INT DEFAULT 0,
  max_qty INT DEFAULT 0,
  reduced_zone INT DEFAULT 0,
  FK_inventory_item_unit BIGINT,
  FK_inventory_option_group BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventoryOptionGroupTriggerLinkMap
CREATE TABLE IF NOT EXISTS inventory_option_group_trigger_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_inventory_option_group BIGINT,
  FK_inventory_trigger BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.combos.InventoryComboGroupSectionLinkMap
CREATE TABLE IF NOT EXISTS inventory_combo_group_section_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  sequence INT,
  masterId BIGINT,
  FK_config_course BIGINT,
  FK_inventory_combo_group BIGINT,
  FK_inventory_group BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.combos.InventoryComboTriggerLinkMap
CREATE TABLE IF NOT EXISTS inventory_combo_trigger_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_inventory_combo BIGINT,
  FK_inventory_trigger BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.ConfigDisplayProfileMap
CREATE TABLE IF NOT EXISTS config_display_profile (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  display_name VARCHAR(255),
  account_type VARCHAR(255),
  system_state VARCHAR(64),
  FK_inventory_profile BIGINT,
  FK_config_terminal_location BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventoryIngredientsMap
CREATE TABLE IF NOT EXISTS inventory_ingredients (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  masterId BIGINT,
  FK_config_measure_unit_container BIGINT,
  FK_stock_inventory_item_unit BIGINT,
  FK_stock_inventory_mod_link BIGINT,
  FK_stock_item BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventoryDefaultAddMap, inventory.InventoryDefaultModMap, inventory.InventoryDefaultOptionMap
CREATE TABLE IF NOT EXISTS inventory_default_mod (
  mod_type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  sequence INT DEFAULT 0,
  masterId BIGINT,
  fk_inventory_item_unit BIGINT,
  fk_modification BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventoryAdjustmentComboMap, inventory.combos.InventoryBuyXGetYFreeComboMap, inventory.combos.InventoryComboMap, inventory.combos.InventoryFlatPriceComboMap, inventory.combos.InventoryFreeItemComboMap, inventory.combos.InventorySimpleComboMap
CREATE TABLE IF NOT EXISTS inventory_combo (
  type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  name VARCHAR(255),
  auto_create TINYINT(1) DEFAULT 0,
  shortName VARCHAR(255),
  sequence INT DEFAULT 0,
  RGB_background VARCHAR(64),
  RGB_foreground VARCHAR(64),
  upgradeable TINYINT(1) DEFAULT 0,
  masterId BIGINT,
  ext_id VARCHAR(255),
  FK_inventory_group BIGINT,
  FK_inventory_profile BIGINT,
  active_on VARCHAR(64),
  FK_inventory_combo_group_free BIGINT,
  mod_count BIGINT DEFAULT 0,
  flat_price DOUBLE,
  FK_config_price_adjustment BIGINT,
  combo_strategy VARCHAR(64),
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventoryAddGroupMap
CREATE TABLE IF NOT EXISTS inventory_add_group (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  FK_inventory_size BIGINT,
  system_state VARCHAR(64),
  masterId BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventoryBarcodeMap
CREATE TABLE IF NOT EXISTS inventory_item_unit_barcodes (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  barcode VARCHAR(255),
  system_state VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.InventoryItemUnitBarcodeLinkMap
CREATE TABLE IF NOT EXISTS inventory_item_unit_barcodes_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_inventory_item_unit BIGINT,
  fk_inventory_item_unit_barcodes BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- PreProdConsumeStockUsageMap, stock.StockUsageMap, stock.usage.AbstractWriteableStockUsageMap, stock.usage.PreProdProduceStockUsageMap
CREATE TABLE IF NOT EXISTS stock_usage (
  class_type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  quantity DOUBLE DEFAULT 0,
  reason VARCHAR(255),
  usage_state VARCHAR(255),
  usageDate DATETIME,
  creationDate DATETIME,
  historicalCost DOUBLE,
  FK_stock_item BIGINT,
  FK_sales_component BIGINT,
  FK_config_user BIGINT,
  FK_stock_area_transfer_to BIGINT,
  FK_stock_area BIGINT,
  mod_count BIGINT DEFAULT 0,
  fk_stock_usage BIGINT,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.StockCountMap
CREATE TABLE IF NOT EXISTS stock_count (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  Quantity DECIMAL(20,8),
  version INT NOT NULL DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.StockGroupMap
CREATE TABLE IF NOT EXISTS stock_group (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  Name VARCHAR(255),
  masterId BIGINT,
  FK_stock_group BIGINT,
  FK_config_integration_acc_gl_account BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- raw SQL DatabaseService, StockUsageReportQuery (DisplayMeasureUnit), raw SQL ItemIngredients (IngredientMeasureUnit), stock.StockItemMap
CREATE TABLE IF NOT EXISTS stock_item (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  Name VARCHAR(255),
  system_state VARCHAR(64),
  CurrentCost DOUBLE DEFAULT 0,
  OldCost DOUBLE DEFAULT 0,
  tax_included TINYINT(1) DEFAULT 0,
  Quantity DOUBLE DEFAULT 0,
  creation_time DATETIME,
  OuterQuantity DOUBLE DEFAULT 0,
  stock_identifier INT,
  ext_id BIGINT,
  masterId BIGINT,
  short_name VARCHAR(255),
  yield DOUBLE DEFAULT 0,
  replacement_cost_match_pre_prod TINYINT(1) DEFAULT 0,
  FK_stock_group BIGINT,
  fk_display_measure_unit_container BIGINT,
  fk_ingredient_measure_unit BIGINT,
  fk_outer_measure_container BIGINT,
  mod_count BIGINT DEFAULT 0,
  DisplayMeasureUnit VARCHAR(255),
  IngredientMeasureUnit VARCHAR(255),
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.StockItemIngredientLinkMap
CREATE TABLE IF NOT EXISTS stock_item_ingredient_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  Quantity DOUBLE DEFAULT 0,
  fk_parent_stock_item BIGINT,
  fk_ingredient_stock_item BIGINT,
  fixed_quantity TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.StockAreaMap
CREATE TABLE IF NOT EXISTS stock_area (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  Name VARCHAR(255),
  system_state VARCHAR(64),
  scandata_exported TINYINT(1) DEFAULT 0,
  scandata_consolidated TINYINT(1) DEFAULT 0,
  masterId BIGINT,
  FK_config_integration_acc_gl_account BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- raw SQL DatabaseService, StockTakeSearcher (system_state), stock.StockOnHandMap
CREATE TABLE IF NOT EXISTS stock_on_hand (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_stock_area BIGINT,
  FK_stock_item BIGINT,
  Quantity DOUBLE DEFAULT 0,
  AverageCost DOUBLE DEFAULT 0,
  SuggestedMin DOUBLE DEFAULT 0,
  SuggestedMax DOUBLE DEFAULT 0,
  StockAllowed TINYINT(1) DEFAULT 0,
  masterId BIGINT,
  mod_count BIGINT DEFAULT 0,
  system_state VARCHAR(64),
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.StockInvoiceMap
CREATE TABLE IF NOT EXISTS stock_invoice (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  OrderNumber VARCHAR(255),
  InvoiceNumber VARCHAR(255),
  FK_stock_supplier BIGINT,
  FK_stock_area BIGINT,
  Date DATETIME,
  expectedTotal DOUBLE,
  invoice_type VARCHAR(255),
  CreationDate DATETIME,
  AdminCost DOUBLE,
  FreightCost DOUBLE,
  Discount DOUBLE,
  date_exported DATE,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.StockInvoiceEntryMap
CREATE TABLE IF NOT EXISTS stock_invoice_entry (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_stock_invoice BIGINT,
  FK_stock_item BIGINT,
  system_state VARCHAR(64),
  NumReceived DOUBLE DEFAULT 0,
  BonusReceived DOUBLE DEFAULT 0,
  PricePaid DOUBLE,
  tax_included TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.StockSupplierMap
CREATE TABLE IF NOT EXISTS stock_supplier (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  Name VARCHAR(255),
  system_state VARCHAR(64),
  Address1 VARCHAR(255),
  Address2 VARCHAR(255),
  Phone VARCHAR(255),
  Fax VARCHAR(255),
  Email VARCHAR(255),
  AccountNumber VARCHAR(255),
  masterId BIGINT,
  update_date DATE,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.StockInventoryUsageLinkMap
CREATE TABLE IF NOT EXISTS stock_inventory_item_unit (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  quantity DOUBLE DEFAULT 0,
  FK_inventory_item_unit BIGINT,
  FK_stock_item BIGINT,
  liquorfile_id INT,
  remove_price DOUBLE,
  bg_color VARCHAR(64),
  fg_color VARCHAR(64),
  removable TINYINT(1) DEFAULT 0,
  fixed_quantity TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.StockTakeMap
CREATE TABLE IF NOT EXISTS stock_take (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  startDate DATETIME,
  endDate DATETIME,
  live TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.StockTakeEntryMap
CREATE TABLE IF NOT EXISTS stock_take_entry (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  outer_qty DOUBLE,
  unit_qty DOUBLE,
  actualQty DOUBLE,
  theoreticalQty DOUBLE DEFAULT 0,
  costPerAtomicUnit DOUBLE DEFAULT 0,
  fk_stock_area BIGINT,
  fk_stock_item BIGINT,
  fk_stock_take BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.StockItemSupplierMap
CREATE TABLE IF NOT EXISTS stock_item_suppliers (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_stock_item BIGINT,
  FK_stock_supplier BIGINT,
  ProductCode VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.StockBarcodeMap
CREATE TABLE IF NOT EXISTS stock_barcodes (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_stock_item BIGINT,
  barcode VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.StockAreaGlLinkMap
CREATE TABLE IF NOT EXISTS stock_area_gl_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_stock_area BIGINT,
  fk_config_integration_acc_gl_account BIGINT,
  gl_type VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.StockUsageAddLinkMap, stock.StockUsageModLinkMap, stock.StockUsageOptionMap
CREATE TABLE IF NOT EXISTS stock_inventory_mod_link (
  type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_stock_item BIGINT,
  Quantity DOUBLE DEFAULT 0,
  system_state VARCHAR(64),
  fixed_quantity TINYINT(1) DEFAULT 0,
  FK_inventory_option BIGINT,
  mod_count BIGINT DEFAULT 0,
  fk_inventory_add BIGINT,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.DecrementStockAreaMap
CREATE TABLE IF NOT EXISTS stock_area_terminal_menugroup (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_inventory_group BIGINT,
  FK_config_terminal BIGINT,
  FK_stock_area BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.DecrementStockAreaInventoryItemMap
CREATE TABLE IF NOT EXISTS stock_area_terminal_item (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_inventory_item BIGINT,
  FK_config_terminal BIGINT,
  FK_stock_area BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.StockParLevelMap
CREATE TABLE IF NOT EXISTS stock_par_level (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  name VARCHAR(255),
  is_default TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.StockItemParLevelMap
CREATE TABLE IF NOT EXISTS stock_item_par_level (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_stock_par_level BIGINT,
  FK_stock_item BIGINT,
  FK_stock_area BIGINT,
  suggested_min DOUBLE DEFAULT 0,
  suggested_max DOUBLE DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.requisition.StockRequisitionOrderMap
CREATE TABLE IF NOT EXISTS stock_requisition_order (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  fk_stock_area_receiver BIGINT,
  fk_stock_area_sender BIGINT,
  date_created DATETIME,
  date_modified DATETIME,
  fk_user_created BIGINT,
  fk_user_accepted BIGINT,
  fk_user BIGINT,
  status VARCHAR(64),
  reason VARCHAR(255),
  printed TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.requisition.StockRequisitionMap
CREATE TABLE IF NOT EXISTS stock_requisition (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_stock_requisition_order BIGINT,
  fk_stock_item BIGINT,
  qty DOUBLE DEFAULT 0,
  original_qty DOUBLE DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.requisition.StockRequisitionEventMap
CREATE TABLE IF NOT EXISTS stock_requisition_event (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_stock_requisition_order BIGINT,
  fk_user BIGINT,
  status VARCHAR(64),
  date DATETIME,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sales.AbstractTakeawayAccountMap, sales.AbstractTakeawayAccountMap$DriveThruAccountMap, sales.AbstractTakeawayAccountMap$RefundAccountMap, sales.AbstractTakeawayAccountMap$TakeAwayAccountMap, sales.AccountMap, sales.BarTabAccountMap, sales.OnlineAccountMap, sales.PhoneAccountMap, sales.TableAccountMap
CREATE TABLE IF NOT EXISTS sales_account (
  acc_class VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  account_type VARCHAR(64),
  account_state VARCHAR(64),
  Creation_time DATETIME,
  receipt_state VARCHAR(64),
  saved_total DOUBLE,
  on_hold TINYINT(1) DEFAULT 0,
  FK_sales_customer BIGINT,
  FK_config_user BIGINT,
  FK_config_user_opened BIGINT,
  FK_config_user_assigned BIGINT,
  FK_config_user_closed BIGINT,
  FK_finance_trading_day BIGINT,
  FK_finance_shift BIGINT,
  fk_config_sales_location BIGINT,
  patrons INT DEFAULT 0,
  card_id VARCHAR(255),
  comment TEXT,
  eta DATETIME,
  Time_Due TIME,
  Date_Due DATE,
  prep_docket_print_time DATETIME,
  closed_time DATETIME,
  mod_time DATETIME,
  ext_href VARCHAR(255),
  source VARCHAR(255),
  ext_docket_href VARCHAR(255),
  ext_order_id VARCHAR(255),
  ext_order_date_time DATETIME,
  ext_origin VARCHAR(255),
  external_id VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  FK_config_table BIGINT,
  fk_config_course BIGINT,
  seats INT DEFAULT 0,
  tab_name VARCHAR(255),
  credit_limit DOUBLE,
  deliverable TINYINT(1) DEFAULT 0,
  delivered TINYINT(1) DEFAULT 0,
  deliv_warn_zone TINYINT(1) DEFAULT 0,
  FK_sales_delivery BIGINT,
  FK_allowing_user BIGINT,
  FK_config_delivery_zone BIGINT,
  ext_paid_flag TINYINT(1) DEFAULT 0,
  acknowledged_time DATETIME,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.SalesAccountCourseMap
CREATE TABLE IF NOT EXISTS sales_account_course (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_sales_account BIGINT,
  FK_config_course BIGINT,
  last_printed_time DATETIME,
  status VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- raw SQL TableAccountQueries (FK_sales_account), tables.LogicalTableMap
CREATE TABLE IF NOT EXISTS config_table (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  state_time BIGINT,
  FK_config_table_group BIGINT,
  FK_config_user BIGINT,
  FK_primary_physical_table BIGINT,
  fk_config_table_state BIGINT,
  mod_count BIGINT DEFAULT 0,
  FK_sales_account BIGINT,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- tables.TableGroupTriggerLinkMap
CREATE TABLE IF NOT EXISTS config_table_group_trigger_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_inventory_trigger BIGINT,
  fk_config_table_group BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- tables.TableGroupMap
CREATE TABLE IF NOT EXISTS config_table_group (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  Name VARCHAR(255),
  Sequence INT DEFAULT 0,
  BGImage VARCHAR(255),
  default_table_image VARCHAR(255),
  reload_num BIGINT DEFAULT 0,
  ext_id VARCHAR(255),
  online TINYINT(1) DEFAULT 0,
  FK_config_user BIGINT,
  trigger_activation_strategy VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- tables.PhysicalTableMap
CREATE TABLE IF NOT EXISTS config_table_physical (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  X INT DEFAULT 0,
  Y INT DEFAULT 0,
  Name VARCHAR(255),
  FK_config_table BIGINT,
  system_state VARCHAR(64),
  seats INT DEFAULT 0,
  PermanentX INT DEFAULT 0,
  PermanentY INT DEFAULT 0,
  FK_config_table_physical_permanent BIGINT,
  can_order_to TINYINT(1) DEFAULT 0,
  table_image VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- tables.LogicalTableStateMap
CREATE TABLE IF NOT EXISTS config_table_state (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  short_label VARCHAR(255),
  icon VARCHAR(255),
  sequence INT DEFAULT 0,
  colour VARCHAR(64),
  account_state VARCHAR(64),
  external_label VARCHAR(255),
  fk_config_course BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sales.SalesAddMap
CREATE TABLE IF NOT EXISTS sales_add (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  RGB_background VARCHAR(64),
  RGB_foreground VARCHAR(64),
  Price DOUBLE,
  FK_sales_component BIGINT,
  quantity DOUBLE DEFAULT 0,
  FK_inventory_add BIGINT,
  FK_inventory_add_remove_type BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sales.AbstractSalesRemoveMap, sales.SalesRemoveMap, sales.SalesRemoveStockedMap
CREATE TABLE IF NOT EXISTS sales_remove (
  type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  RGB_background VARCHAR(64),
  RGB_foreground VARCHAR(64),
  Price DOUBLE,
  FK_sales_component BIGINT,
  quantity DOUBLE DEFAULT 0,
  FK_inventory_add_remove_type BIGINT,
  FK_inventory_remove BIGINT,
  mod_count BIGINT DEFAULT 0,
  raw_qty_amount DOUBLE DEFAULT 0,
  measure_unit VARCHAR(255),
  fk_stock_item BIGINT,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- raw SQL OptionSalesByDayPartSearcher (quantity), sales.SalesOptionMap
CREATE TABLE IF NOT EXISTS sales_option (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  RGB_background VARCHAR(64),
  RGB_foreground VARCHAR(64),
  Price DOUBLE,
  FK_sales_component BIGINT,
  sequence INT DEFAULT 0,
  cost DOUBLE,
  FK_inventory_option BIGINT,
  mod_count BIGINT DEFAULT 0,
  quantity DECIMAL(20,8),
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sales.TakeawayTicketDataMap
CREATE TABLE IF NOT EXISTS sales_account_ticket_data (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  text TEXT,
  FK_sales_account BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sales.CustomerMap
CREATE TABLE IF NOT EXISTS sales_customer (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  title VARCHAR(255),
  first_name VARCHAR(255),
  last_name VARCHAR(255),
  primary_phone VARCHAR(255),
  secondary_phone VARCHAR(255),
  email VARCHAR(255),
  receive_marketing TINYINT(1) DEFAULT 0,
  DOB DATE,
  anniversary DATE,
  company VARCHAR(255),
  occupation VARCHAR(255),
  room_apt_number VARCHAR(255),
  house_number VARCHAR(255),
  street_name VARCHAR(255),
  street_type VARCHAR(255),
  suburb VARCHAR(255),
  state VARCHAR(255),
  postcode VARCHAR(255),
  street_directory_ref VARCHAR(255),
  card_id VARCHAR(255),
  system_state VARCHAR(64),
  type VARCHAR(255),
  comments TEXT,
  modTime DATETIME,
  gender VARCHAR(64),
  receive_debtor_invoice TINYINT(1) DEFAULT 0,
  creation_time DATETIME,
  ext_web_ID VARCHAR(255),
  FK_sales_customer_category BIGINT,
  FK_config_price_adjustment BIGINT,
  FK_config_customer_group BIGINT,
  fk_config_image_small BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID),
  FULLTEXT KEY Name (first_name, last_name, title),
  FULLTEXT KEY Address (street_name, suburb, postcode, house_number, state, street_type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sales.CustomerPointsMap
CREATE TABLE IF NOT EXISTS sales_customer_points (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  version INT NOT NULL DEFAULT 0,
  total_points INT DEFAULT 0,
  fk_sales_customer BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sales.customer.CustomerInterestLinkMap
CREATE TABLE IF NOT EXISTS sales_customer_interest (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_sales_customer BIGINT,
  FK_config_customer_interest BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sales.customer.CustomerSeatLinkMap
CREATE TABLE IF NOT EXISTS sales_customer_seat_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  seat INT DEFAULT 0,
  fk_sales_customer BIGINT,
  fk_sales_account BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sales.CustomerStatsMap
CREATE TABLE IF NOT EXISTS sales_customer_stats (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  total_orders INT,
  total_spend DOUBLE,
  first_order DATE,
  last_order DATE,
  order_frequency VARCHAR(255),
  average_spend DOUBLE,
  most_ordered_item VARCHAR(255),
  most_ordered_section VARCHAR(255),
  highest_grossing_item VARCHAR(255),
  highest_grossing_section VARCHAR(255),
  FK_sales_customer BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sales.SalesComponentMap
CREATE TABLE IF NOT EXISTS sales_component (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  open_price DOUBLE,
  unit_cost DOUBLE,
  unit_price DOUBLE,
  unit_tax DOUBLE,
  menu_price DOUBLE,
  menu_tax DOUBLE,
  item_discount_total DOUBLE,
  item_surcharge_total DOUBLE,
  account_discount_total DOUBLE,
  account_surcharge_total DOUBLE,
  saved_total_price DOUBLE,
  saved_total_tax DOUBLE,
  saved_total_cost DOUBLE,
  menu_loyalty_add INT DEFAULT 0,
  menu_loyalty_redeem INT DEFAULT 0,
  loyalty_redeemed TINYINT(1) DEFAULT 0,
  has_options TINYINT(1),
  has_minuses TINYINT(1),
  has_plusses TINYINT(1),
  `portion` DECIMAL(20,8),
  FK_inventory_item BIGINT,
  FK_inventory_item_unit BIGINT,
  FK_sales_item BIGINT,
  FK_inventory_price_level BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sales.SalesComponentTaxMap
CREATE TABLE IF NOT EXISTS sales_component_tax (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  value DOUBLE,
  fk_sales_component BIGINT,
  fk_system_tax_code BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- raw SQL staff item report searchers (FK_inventory_item), sales.SalesAdjustmentComboMap, sales.SalesBuyXGetYFreeComboMap, sales.SalesComboMap, sales.SalesFlatPriceComboMap, sales.SalesFreeItemComboMap, sales.SalesItemMap, sales.SalesLineItemMap, sales.SalesSimpleComboMap
CREATE TABLE IF NOT EXISTS sales_item (
  type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  course INT,
  seat INT DEFAULT 0,
  hold_time INT DEFAULT 0,
  loyalty_points_available TINYINT(1) DEFAULT 0,
  OpenItemSellingPrice DOUBLE,
  notes TEXT,
  ext_id VARCHAR(255),
  FK_sales_customer BIGINT,
  FK_sales_account BIGINT,
  FK_config_terminal BIGINT,
  weight_manually_entered TINYINT(1) DEFAULT 0,
  FK_inventory_combo BIGINT,
  saved_total_price DOUBLE,
  combo_discount DOUBLE,
  mod_count BIGINT DEFAULT 0,
  FK_sales_combo BIGINT,
  FK_inventory_combo_group BIGINT,
  FK_sales_component BIGINT,
  FK_inventory_item BIGINT,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.transactions.FinanceTransactionItemMap, list GiftVoucherTransaction.payments, list SalesLineItem.transactions
CREATE TABLE IF NOT EXISTS finance_transaction_item (
  FK_sales_item BIGINT,
  FK_finance_transaction BIGINT,
  system_state VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_finance_gift_voucher_transaction BIGINT,
  paid_off_in_full TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID),
  KEY FK_sales_item (FK_sales_item),
  KEY FK_finance_transaction (FK_finance_transaction),
  KEY FK_finance_gift_voucher_transaction (FK_finance_gift_voucher_transaction)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- raw SQL StaffItemReportQueries (modification_time), sales.SalesItemQuantityMap
CREATE TABLE IF NOT EXISTS sales_item_quantity (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  quantity DECIMAL(20,8),
  item_state VARCHAR(255),
  print_state VARCHAR(255),
  creation_time DATETIME,
  FK_sales_item BIGINT,
  FK_config_user BIGINT,
  FK_config_terminal BIGINT,
  FK_finance_trading_day BIGINT,
  FK_finance_shift BIGINT,
  FK_config_terminal_location BIGINT,
  FK_config_sales_location BIGINT,
  mod_count BIGINT DEFAULT 0,
  modification_time DATETIME,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sales.DeliveryMap
CREATE TABLE IF NOT EXISTS sales_delivery (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  time_created DATETIME,
  time_completed DATETIME,
  delivery_state VARCHAR(255),
  ext_driver_name VARCHAR(255),
  ext_driver_id BIGINT,
  FK_config_user_lock BIGINT,
  FK_config_user_driver BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sales.CustomerCategoryMap
CREATE TABLE IF NOT EXISTS sales_customer_category (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  name VARCHAR(255),
  is_default TINYINT(1),
  masterId BIGINT,
  loyalty_points_enabled TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sales.unknown.SalesUnknownMap
CREATE TABLE IF NOT EXISTS sales_unknown (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  type VARCHAR(64),
  source VARCHAR(255),
  fk_sales_account BIGINT,
  date DATE,
  time TIME,
  ext_id VARCHAR(255),
  order_id VARCHAR(255),
  pos_id BIGINT,
  master_id BIGINT,
  synced TINYINT(1) DEFAULT 0,
  parent BIGINT,
  label VARCHAR(255),
  price DOUBLE,
  quantity DECIMAL(20,8),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.priceadjustments.DollarPriceAdjustmentMap, finance.priceadjustments.FinalSalesPriceAdjustmentMap, finance.priceadjustments.FlatPriceAdjustmentMap, finance.priceadjustments.PercentagePriceAdjustmentMap, finance.priceadjustments.PriceLevelSalesPriceAdjustmentMap, finance.priceadjustments.SalesPriceAdjustmentMap
CREATE TABLE IF NOT EXISTS sales_price_adjustment (
  unit VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  type VARCHAR(64),
  name VARCHAR(255),
  level VARCHAR(64),
  direction VARCHAR(64),
  timestamp DATETIME,
  FK_config_user BIGINT,
  FK_inventory_price_adjustment BIGINT,
  FK_finance_trading_day BIGINT,
  FK_finance_shift BIGINT,
  FK_config_terminal BIGINT,
  fk_config_sales_location BIGINT,
  FK_sales_account BIGINT,
  FK_sales_customer BIGINT,
  source VARCHAR(255),
  amount DOUBLE,
  mod_count BIGINT DEFAULT 0,
  cap DOUBLE,
  fk_inventory_price_level BIGINT,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.priceadjustments.SalesPriceAdjustmentUsageMap
CREATE TABLE IF NOT EXISTS sales_price_adjustment_usage (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  unit_value DOUBLE,
  saved_total_value DOUBLE,
  creation_time DATETIME,
  FK_sales_component BIGINT,
  FK_sales_price_adjustment BIGINT,
  FK_config_user BIGINT,
  FK_config_terminal BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- au.com.melvefen.persistence.database.SimpleSubClassMap, finance.priceadjustments.CouponPriceAdjustmentMap, finance.priceadjustments.CustomPriceAdjustmentMap, finance.priceadjustments.CustomerPriceAdjustmentMap, finance.priceadjustments.FinalPaymentPriceInvAdjustmentMap, finance.priceadjustments.FinalPriceInvAdjustmentMap, finance.priceadjustments.InventoryPriceAdjustmentMap, finance.priceadjustments.LoyaltyPriceAdjustmentMap, finance.priceadjustments.OnlinePriceAdjustmentMap, finance.priceadjustments.PriceLevelPriceInvAdjustmentMap, finance.priceadjustments.SimplePriceAdjustmentMap, finance.priceadjustments.TradingDayAdjustmentMap, finance.priceadjustments.TriggeredPriceAdjustmentMap
CREATE TABLE IF NOT EXISTS inventory_price_adjustment (
  type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  bg_color VARCHAR(64),
  fg_color VARCHAR(64),
  sequence INT DEFAULT 0,
  dollar_amount DOUBLE,
  cap DOUBLE,
  flat_price DOUBLE,
  percentage DOUBLE,
  fk_finance_unit BIGINT,
  system_state VARCHAR(64),
  unit VARCHAR(64),
  direction VARCHAR(64),
  level VARCHAR(64),
  is_displayable TINYINT(1),
  open_price TINYINT(1),
  masterId BIGINT,
  is_automatic TINYINT(1) DEFAULT 0,
  trigger_activation_strategy VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  source VARCHAR(255),
  fk_inventory_coupon BIGINT,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.priceadjustments.PriceAdjustmentTriggerLinkMap
CREATE TABLE IF NOT EXISTS inventory_price_adjustment_trigger_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_inventory_price_adjustment BIGINT,
  FK_inventory_trigger BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.ShiftMap
CREATE TABLE IF NOT EXISTS finance_shift (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  FK_finance_trading_day BIGINT,
  FK_config_shift BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.SkimMap
CREATE TABLE IF NOT EXISTS finance_skim (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  FK_config_cashdrawer BIGINT,
  FK_finance_trading_day BIGINT,
  FK_finance_shift BIGINT,
  FK_config_user BIGINT,
  creation_time DATETIME,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.SkimTransactionMap
CREATE TABLE IF NOT EXISTS finance_skim_transaction (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  amount DOUBLE,
  system_state VARCHAR(64),
  FK_finance_unit BIGINT,
  FK_finance_skim BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.SkimTransactionEntryMap
CREATE TABLE IF NOT EXISTS finance_skim_transaction_entry (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_finance_skim_transaction BIGINT,
  fk_finance_denomination BIGINT,
  value DOUBLE,
  unit_count INT DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.transactions.FinanceUnitMap
CREATE TABLE IF NOT EXISTS finance_unit (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  Name VARCHAR(255),
  unit_type VARCHAR(255),
  system_state VARCHAR(64),
  skimmable TINYINT(1) DEFAULT 0,
  modifiable TINYINT(1) DEFAULT 0,
  uses_eftpos TINYINT(1) DEFAULT 0,
  userdefined TINYINT(1) DEFAULT 0,
  surcharge DOUBLE DEFAULT 0,
  FK_finance_accounting_group BIGINT,
  kick_cashdrawer VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.DenominationMap
CREATE TABLE IF NOT EXISTS finance_denomination (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  value DOUBLE DEFAULT 0,
  name VARCHAR(255),
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.FinanceAccountingGroupMap
CREATE TABLE IF NOT EXISTS finance_accounting_group (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  Name VARCHAR(255),
  memo VARCHAR(255),
  FK_config_integration_acc_gl_account BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.TaxCodeMap
CREATE TABLE IF NOT EXISTS system_tax_code (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  code VARCHAR(255),
  rate DOUBLE DEFAULT 0,
  description TEXT,
  system_state VARCHAR(64),
  default_code TINYINT(1) DEFAULT 0,
  accounting TINYINT(1) DEFAULT 0,
  sequence INT DEFAULT 0,
  ext_acc_id VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.transactions.CashTransactionMap, finance.transactions.CreditTransactionMap, finance.transactions.DebitTransactionMap, finance.transactions.DebtorAdjustmentTransactionMap, finance.transactions.EftposTransactionMap, finance.transactions.ExportTransactionMap, finance.transactions.FinanceTransactionMap, finance.transactions.LoyaltyTransactionMap, finance.transactions.VoucherTransactionMap, finance.transactions.WebTransactionMap, raw SQL RestaurantTakingsSummaryCreator (paid)
CREATE TABLE IF NOT EXISTS finance_transaction (
  type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  amount_paid DOUBLE,
  cash_out DOUBLE,
  tip DOUBLE,
  tendered DOUBLE,
  surcharge DOUBLE,
  processed TINYINT(1) DEFAULT 0,
  system_state VARCHAR(64),
  timestamp DATETIME,
  piggy_payment_time DATETIME,
  note TEXT,
  masked_card_number VARCHAR(255),
  transaction_reference VARCHAR(255),
  source VARCHAR(255),
  ext_transaction_id BIGINT,
  FK_payoff_account BIGINT,
  FK_finance_trading_day BIGINT,
  FK_finance_shift BIGINT,
  FK_config_terminal BIGINT,
  FK_config_user BIGINT,
  FK_finance_unit BIGINT,
  FK_config_cashdrawer BIGINT,
  FK_finance_transaction BIGINT,
  rounding_amt DOUBLE,
  FK_config_terminal_location BIGINT,
  FK_config_sales_location BIGINT,
  refund_txn_ref VARCHAR(255),
  reversed_transaction_id BIGINT,
  bank_desc TEXT,
  mod_count BIGINT DEFAULT 0,
  loyalty_points INT DEFAULT 0,
  auth_code VARCHAR(255),
  RRN VARCHAR(255),
  allow_tip_adjustment TINYINT(1) DEFAULT 0,
  fk_config_virtual_eftpos BIGINT,
  fk_finance_gift_voucher_transaction BIGINT,
  paid TINYINT(1),
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.transactions.PreauthTransactionMap
CREATE TABLE IF NOT EXISTS finance_preauth (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  amount DOUBLE,
  txn_type VARCHAR(64),
  created DATETIME,
  system_state VARCHAR(64),
  identifier VARCHAR(255),
  status VARCHAR(64),
  txn_reference VARCHAR(255),
  auth_code VARCHAR(255),
  rrn VARCHAR(255),
  completion_ref VARCHAR(255),
  reason VARCHAR(255),
  FK_sales_account BIGINT,
  FK_finance_shift BIGINT,
  FK_config_terminal BIGINT,
  FK_config_user BIGINT,
  FK_config_cashdrawer BIGINT,
  FK_finance_transaction BIGINT,
  FK_finance_preauth BIGINT,
  additional_data TEXT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sales.loyalty.EarningLoyaltyPointTransactionMap, sales.loyalty.LoyaltyPointTransactionMap, sales.loyalty.RedeemingLoyaltyPointTransactionMap
CREATE TABLE IF NOT EXISTS sales_loyalty_point_transaction (
  direction VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  amount INT DEFAULT 0,
  dollar_value DOUBLE,
  datetime DATETIME,
  permit_number BIGINT,
  fk_sales_customer BIGINT,
  fk_config_shift BIGINT,
  fk_config_terminal BIGINT,
  fk_config_user BIGINT,
  FK_sales_component BIGINT,
  mod_count BIGINT DEFAULT 0,
  FK_sales_price_adjustment_usage BIGINT,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.reconciliation.ShiftReconciliationMap
CREATE TABLE IF NOT EXISTS finance_reconciliation_shift (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_finance_shift BIGINT,
  fk_config_user BIGINT,
  approved_by VARCHAR(255),
  banked_by VARCHAR(255),
  date_banked DATE,
  completed TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.reconciliation.CashdrawerReconciliationMap
CREATE TABLE IF NOT EXISTS finance_reconciliation_cashdrawer (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_finance_reconciliation_shift BIGINT,
  fk_config_cashdrawer BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.reconciliation.AbstractReconciliationEntryMap, finance.reconciliation.entries.ActualCashEntryMap, finance.reconciliation.entries.CashOutEntryMap, finance.reconciliation.entries.CreditEntryMap, finance.reconciliation.entries.FloatEntryMap, finance.reconciliation.entries.OverringEntryMap, finance.reconciliation.entries.PettyCashEntryMap, finance.reconciliation.entries.TipsEntryMap, finance.reconciliation.entries.WebEntryMap
CREATE TABLE IF NOT EXISTS finance_reconciliation_entry (
  type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_finance_reconciliation_cashdrawer BIGINT,
  fk_finance_unit BIGINT,
  value DOUBLE,
  mod_count BIGINT DEFAULT 0,
  description TEXT,
  fk_finance_denomination BIGINT,
  is_purchase TINYINT(1) DEFAULT 0,
  created DATETIME,
  fk_config_user BIGINT,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.CallerIDUnitMap
CREATE TABLE IF NOT EXISTS config_calleridunit (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  port VARCHAR(255),
  port_type VARCHAR(255),
  port_speed INT DEFAULT 0,
  flow_control VARCHAR(255),
  FK_config_terminal BIGINT,
  line_numbers_start_at INT DEFAULT 0,
  number_of_lines INT DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- list CallerIDUnit.terminals
CREATE TABLE IF NOT EXISTS config_terminal_calleridunit (
  FK_config_calleridunit BIGINT,
  FK_config_terminal BIGINT,
  KEY FK_config_calleridunit (FK_config_calleridunit),
  KEY FK_config_terminal (FK_config_terminal)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.CashDrawerMap
CREATE TABLE IF NOT EXISTS config_cashdrawer (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  port VARCHAR(255),
  port_type VARCHAR(255),
  port_speed INT DEFAULT 0,
  flow_control VARCHAR(255),
  FK_config_terminal BIGINT,
  Kicker_type VARCHAR(255),
  system_state VARCHAR(64),
  ip_port INT DEFAULT 0,
  user_payable TINYINT(1) DEFAULT 0,
  fk_config_terminal_location BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- list CashDrawer.terminals, raw SQL CashDrawerQueries (FK_config_user)
CREATE TABLE IF NOT EXISTS config_terminal_cashdrawer (
  FK_config_cashdrawer BIGINT,
  FK_config_terminal BIGINT,
  FK_config_user BIGINT,
  KEY FK_config_cashdrawer (FK_config_cashdrawer),
  KEY FK_config_terminal (FK_config_terminal),
  KEY FK_config_user (FK_config_user)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- gui.FontAttributesMap
CREATE TABLE IF NOT EXISTS config_font_attribute (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  point_size INT DEFAULT 0,
  colour VARCHAR(64),
  font_family VARCHAR(255),
  bold TINYINT(1) DEFAULT 0,
  italic TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.KTSDocketPrinterMap, hardware.PhysicalPrintDeviceMap, hardware.PhysicalPrinterMap
CREATE TABLE IF NOT EXISTS config_printer (
  print_device_type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  FK_config_printer_backup BIGINT,
  name VARCHAR(255),
  port VARCHAR(255),
  FK_config_terminal BIGINT,
  command_set VARCHAR(64),
  encoding VARCHAR(64),
  graphics TINYINT(1) DEFAULT 0,
  width INT DEFAULT 0,
  end_lines INT DEFAULT 0,
  character_table INT DEFAULT 0,
  ip_port INT DEFAULT 0,
  port_type VARCHAR(255),
  port_speed INT DEFAULT 0,
  flow_control VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  num_rows INT DEFAULT 0,
  num_columns INT DEFAULT 0,
  ip_address VARCHAR(255),
  user_name VARCHAR(255),
  rmi_port INT,
  rushable TINYINT(1) DEFAULT 0,
  mod_lines VARCHAR(64),
  show_time VARCHAR(64),
  auto_close_time INT DEFAULT 0,
  anim_time INT DEFAULT 0,
  completed_colour VARCHAR(64),
  deleted_colour VARCHAR(64),
  transfer_colour VARCHAR(64),
  alternate_colours TINYINT(1) DEFAULT 0,
  alternating_colour_1 VARCHAR(64),
  alternating_colour_2 VARCHAR(64),
  fk_font_attributes_header BIGINT,
  fk_font_attributes_course BIGINT,
  fk_font_attributes_item BIGINT,
  fk_font_attributes_options BIGINT,
  fk_font_attributes_plus BIGINT,
  fk_font_attributes_minus BIGINT,
  fk_font_attributes_notes BIGINT,
  fk_font_attributes_group BIGINT,
  fk_font_attributes_summary_group BIGINT,
  fk_font_attributes_notify BIGINT,
  fk_font_attributes_notify_items BIGINT,
  enable_summary_panel TINYINT(1) DEFAULT 0,
  summary_panel_columns INT DEFAULT 0,
  summary_item_sort_strategy VARCHAR(64),
  summary_group_strategy VARCHAR(64),
  summary_item_group_strategy VARCHAR(255),
  summarise_live_queue TINYINT(1) DEFAULT 0,
  summarise_hold_queue TINYINT(1) DEFAULT 0,
  summarise_bumped_queue TINYINT(1) DEFAULT 0,
  fk_redemption_stylesheet BIGINT,
  show_status_bar TINYINT(1) DEFAULT 0,
  web_show_customer_names TINYINT(1) DEFAULT 0,
  web_show_icons TINYINT(1) DEFAULT 0,
  web_show_order_number TINYINT(1) DEFAULT 0,
  web_show_order_time TINYINT(1) DEFAULT 0,
  web_app_location VARCHAR(255),
  web_app_port INT DEFAULT 0,
  web_now_ready_timeout INT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.KTSKeyMapMap
CREATE TABLE IF NOT EXISTS config_kts_key_map (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  key_code INT,
  modifier INT DEFAULT 0,
  command VARCHAR(64),
  fk_config_printer BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.KTSPropertyMap
CREATE TABLE IF NOT EXISTS config_kts_prop (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_config_printer BIGINT,
  prop_type VARCHAR(64),
  prop_key VARCHAR(255),
  prop_value VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.PoleDisplayMap
CREATE TABLE IF NOT EXISTS config_pole (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  port VARCHAR(255),
  port_type VARCHAR(255),
  port_speed INT DEFAULT 0,
  flow_control VARCHAR(255),
  FK_config_terminal BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- list PoleDisplay.terminals
CREATE TABLE IF NOT EXISTS config_terminal_pole (
  FK_config_pole BIGINT,
  FK_config_terminal BIGINT,
  KEY FK_config_pole (FK_config_pole),
  KEY FK_config_terminal (FK_config_terminal)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.ProximityReaderMap
CREATE TABLE IF NOT EXISTS config_proximity (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  port VARCHAR(255),
  port_type VARCHAR(255),
  port_speed INT DEFAULT 0,
  flow_control VARCHAR(255),
  FK_config_terminal BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- list ProximityReader.terminals
CREATE TABLE IF NOT EXISTS config_terminal_proximity (
  FK_config_proximity BIGINT,
  FK_config_terminal BIGINT,
  KEY FK_config_proximity (FK_config_proximity),
  KEY FK_config_terminal (FK_config_terminal)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.VirtualPrinterMap
CREATE TABLE IF NOT EXISTS config_printer_virtual (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  FK_config_printer BIGINT,
  docket_number INT DEFAULT 0,
  prep_docket_grouping VARCHAR(255),
  docket_sorting_strategy VARCHAR(255),
  auto_print_payoff TINYINT(1) DEFAULT 0,
  prep_docket_location VARCHAR(255),
  itemised_notifiers TINYINT(1) DEFAULT 0,
  fk_config_docket_grouping_prep BIGINT,
  fk_config_docket_sorting_prep BIGINT,
  fk_config_docket_grouping_rec BIGINT,
  fk_config_docket_sorting_rec BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- list VirtualPrinter.notifyPrinters
CREATE TABLE IF NOT EXISTS config_printer_notify (
  Source_Virtual_Printer BIGINT,
  Notify_Virtual_Printer BIGINT,
  KEY Source_Virtual_Printer (Source_Virtual_Printer),
  KEY Notify_Virtual_Printer (Notify_Virtual_Printer)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.VirtualEftposMap
CREATE TABLE IF NOT EXISTS config_virtual_eftpos (
  name VARCHAR(255),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  eftpos_type VARCHAR(64),
  ip_address VARCHAR(255),
  port INT DEFAULT 0,
  timeout_millis INT DEFAULT 0,
  file_swap_directory VARCHAR(255),
  fk_config_cashdrawer BIGINT,
  last_txn_reference VARCHAR(255),
  online TINYINT(1) DEFAULT 0,
  terminal_id VARCHAR(255),
  merchant_id VARCHAR(255),
  pairing_keys VARCHAR(255),
  enable_tip TINYINT(1) DEFAULT 0,
  print_receipts TINYINT(1) DEFAULT 0,
  auto_surcharge TINYINT(1) DEFAULT 0,
  hmac_key TEXT,
  enc_key TEXT,
  system_state VARCHAR(64),
  polling_url TEXT,
  supports_card_acq TINYINT(1) DEFAULT 0,
  testing TINYINT(1) DEFAULT 0,
  fk_config_terminal BIGINT,
  last_connected_bank VARCHAR(255),
  pair_username VARCHAR(255),
  pair_password VARCHAR(255),
  print_receipt_type VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.CameraMap
CREATE TABLE IF NOT EXISTS config_camera (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  port VARCHAR(255),
  port_type VARCHAR(255),
  port_speed INT DEFAULT 0,
  flow_control VARCHAR(255),
  FK_config_terminal BIGINT,
  system_state VARCHAR(64),
  ip_address VARCHAR(255),
  tcp_port INT DEFAULT 0,
  client TINYINT(1) DEFAULT 0,
  connect_per_line TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.ScalesMap
CREATE TABLE IF NOT EXISTS config_scales (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  port VARCHAR(255),
  port_type VARCHAR(255),
  port_speed INT DEFAULT 0,
  flow_control VARCHAR(255),
  FK_config_terminal BIGINT,
  parity VARCHAR(64),
  data_bits INT DEFAULT 0,
  stop_bits INT DEFAULT 0,
  retail_mode TINYINT(1) DEFAULT 0,
  query_byte INT DEFAULT 0,
  start_byte INT DEFAULT 0,
  end_byte INT DEFAULT 0,
  status_byte INT DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.KTSMilestoneMap
CREATE TABLE IF NOT EXISTS config_kts_milestone (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  seconds INT DEFAULT 0,
  colour VARCHAR(64),
  action VARCHAR(64),
  include VARCHAR(64),
  line_thickness INT DEFAULT 0,
  fk_config_printer BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.KTSDocketDataMap
CREATE TABLE IF NOT EXISTS sales_kts_docket_data (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  created DATETIME,
  modified DATETIME,
  kts_id INT DEFAULT 0,
  went_bump INT DEFAULT 0,
  went_hold INT DEFAULT 0,
  went_live INT DEFAULT 0,
  time_live INT DEFAULT 0,
  time_hold INT DEFAULT 0,
  state VARCHAR(64),
  fk_config_physical_printer BIGINT,
  fk_system_docket BIGINT,
  FK_sales_account BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.DocketGroupingMap
CREATE TABLE IF NOT EXISTS config_docket_grouping (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  group_1 VARCHAR(255),
  group_2 VARCHAR(255),
  group_3 VARCHAR(255),
  group_4 VARCHAR(255),
  group_5 VARCHAR(255),
  header_1 VARCHAR(64),
  header_2 VARCHAR(64),
  header_3 VARCHAR(64),
  header_4 VARCHAR(64),
  header_5 VARCHAR(64),
  FK_config_docket_sorting BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- hardware.DocketSortingMap
CREATE TABLE IF NOT EXISTS config_docket_sorting (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  sort_1 VARCHAR(255),
  sort_2 VARCHAR(255),
  sort_3 VARCHAR(255),
  sort_4 VARCHAR(255),
  sort_5 VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.EventLogRecordMap
CREATE TABLE IF NOT EXISTS system_log (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  type VARCHAR(255),
  message TEXT,
  event_date DATE,
  event_time TIME,
  FK_config_terminal BIGINT,
  FK_config_user BIGINT,
  FK_finance_trading_day BIGINT,
  FK_finance_shift BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID),
  FULLTEXT KEY Log (type, message)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.TradingDayMap
CREATE TABLE IF NOT EXISTS finance_trading_day (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  day DATE,
  time TIME,
  close_day DATE,
  close_time TIME,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.RespakConfigurationMap
CREATE TABLE IF NOT EXISTS config_integration_respak (
  name VARCHAR(255) NOT NULL,
  value TEXT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.StarfleetConfigurationMap
CREATE TABLE IF NOT EXISTS config_integration_starfleet (
  name VARCHAR(255) NOT NULL,
  value TEXT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.RMSConfigurationMap
CREATE TABLE IF NOT EXISTS config_integration_rms (
  name VARCHAR(255) NOT NULL,
  value TEXT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.BarStockConfigurationMap
CREATE TABLE IF NOT EXISTS config_integration_barstock (
  name VARCHAR(255) NOT NULL,
  value TEXT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.BusinessInfoMap
CREATE TABLE IF NOT EXISTS config_business_detail (
  name VARCHAR(255) NOT NULL,
  value TEXT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.SystemCurrentInfoMap
CREATE TABLE IF NOT EXISTS system_current_info (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  Database_Revision INT DEFAULT 0,
  last_modification INT DEFAULT 0,
  FK_finance_trading_day BIGINT,
  current_version VARCHAR(255),
  updated DATETIME,
  menu_revision INT DEFAULT 0,
  tables_revision INT DEFAULT 0,
  updatemate_id BIGINT DEFAULT 0,
  redback_id BIGINT DEFAULT 0,
  nag_for_email TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.SynchronisationStatusMap
CREATE TABLE IF NOT EXISTS system_synchronisation_status (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  software_version VARCHAR(255),
  message_time DATETIME,
  sync_queue_length INT DEFAULT 0,
  last_menu_import_file_name VARCHAR(255),
  last_menu_import_date_time DATETIME,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.timesheet.FinanceTimesheetMap
CREATE TABLE IF NOT EXISTS finance_timesheet (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  time_IN DATETIME,
  time_OUT DATETIME,
  mod_time_in DATETIME,
  mod_time_out DATETIME,
  total_seconds BIGINT DEFAULT 0,
  total_pay DOUBLE,
  pay_rate DOUBLE,
  fk_finance_trading_day BIGINT,
  fk_config_user BIGINT,
  fk_config_department BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.BarcodePrefixMap
CREATE TABLE IF NOT EXISTS config_barcode_prefixes (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  prefix VARCHAR(255),
  name VARCHAR(255),
  internal TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- database.delivery.StreetTypeMap
CREATE TABLE IF NOT EXISTS street_type (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  abbreviation VARCHAR(255),
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.CustomerCardMap
CREATE TABLE IF NOT EXISTS config_customer_card (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  card_id VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.DayPartMap
CREATE TABLE IF NOT EXISTS config_day_part (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  start_time TIME,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- config.ReportPropertyMap
CREATE TABLE IF NOT EXISTS config_report_property (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  report_group VARCHAR(64),
  prop VARCHAR(255),
  value VARCHAR(255),
  fk_config_report BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.SystemVersionHistoryMap
CREATE TABLE IF NOT EXISTS system_version_history (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  version VARCHAR(255),
  first_used DATE,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.WebResourceLogMap
CREATE TABLE IF NOT EXISTS system_web_resource_log (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  creation_date DATETIME,
  creation_time TIME,
  creation_date_time VARCHAR(255),
  http_method VARCHAR(255),
  uri VARCHAR(255),
  query_string TEXT,
  remote_address VARCHAR(255),
  remote_host VARCHAR(255),
  remote_user VARCHAR(255),
  response_status INT DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.WebResourceLogExtMap
CREATE TABLE IF NOT EXISTS system_web_resource_log_ext (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_system_web_resource_log BIGINT,
  request_header TEXT,
  request_body TEXT,
  response_body TEXT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.SystemPasswordMap
CREATE TABLE IF NOT EXISTS config_system_password (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  application VARCHAR(255),
  password VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- docket.AbstractDocketMap, docket.FinanceTransactionDocketMap, docket.SalesAccountDocketMap, docket.SimpleDocketMap
CREATE TABLE IF NOT EXISTS system_docket (
  class_type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  sequence_number INT DEFAULT 0,
  docket_type VARCHAR(255),
  xml TEXT,
  FK_config_printer_virtual BIGINT,
  FK_config_printer BIGINT,
  creation_time DATETIME,
  FK_sales_account BIGINT,
  account_name VARCHAR(255),
  initial_state VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  fk_finance_transaction BIGINT,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.CourseMap
CREATE TABLE IF NOT EXISTS config_course (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  sequence INT DEFAULT 0,
  name VARCHAR(255),
  default_course TINYINT(1) DEFAULT 0,
  course_hold_strategy VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sales.reservation.ReservationMap
CREATE TABLE IF NOT EXISTS sales_reservation (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  reservation_state VARCHAR(255),
  FK_sales_customer BIGINT,
  FK_table_account BIGINT,
  date DATE,
  time TIME,
  patrons INT DEFAULT 0,
  FK_config_table_group BIGINT,
  comments TEXT,
  system_state VARCHAR(64),
  external_id VARCHAR(255),
  tables VARCHAR(255),
  leave_time TIME,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sales.reservation.ReservationDepositMap
CREATE TABLE IF NOT EXISTS sales_reservation_deposit (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_sales_reservation BIGINT,
  amount_paid DECIMAL(20,8),
  date_paid DATE,
  txn_ref VARCHAR(255),
  issuer VARCHAR(255),
  type VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sales.reservation.ReservationAccountMap
CREATE TABLE IF NOT EXISTS sales_reservation_account (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_sales_reservation BIGINT,
  fk_sales_account BIGINT,
  account_state VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.LicenseMap
CREATE TABLE IF NOT EXISTS system_license (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  license_type VARCHAR(64),
  value INT DEFAULT 0,
  expiry_date DATE,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- docket.DocketTemplateMap
CREATE TABLE IF NOT EXISTS config_docket_template (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  type VARCHAR(64),
  template_name TEXT,
  sequence INT DEFAULT 0,
  trigger_activation VARCHAR(64),
  system_state VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- list DocketTemplate.triggers
CREATE TABLE IF NOT EXISTS config_docket_template_trigger_link (
  FK_config_docket_template BIGINT,
  FK_inventory_trigger BIGINT,
  KEY FK_config_docket_template (FK_config_docket_template),
  KEY FK_inventory_trigger (FK_inventory_trigger)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- docket.TemplateLineMap
CREATE TABLE IF NOT EXISTS config_docket_template_line (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  FK_config_docket_template BIGINT,
  line_name VARCHAR(255),
  visible VARCHAR(255),
  align VARCHAR(255),
  color VARCHAR(255),
  weight VARCHAR(255),
  underline VARCHAR(255),
  inverted VARCHAR(255),
  replace_string VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.IntegrationConfigurationMap
CREATE TABLE IF NOT EXISTS config_integration (
  name VARCHAR(255) NOT NULL,
  value TEXT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.StoreGroupMap
CREATE TABLE IF NOT EXISTS config_storegroup_property (
  name VARCHAR(255) NOT NULL,
  value TEXT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.LiquorfileConfigurationMap
CREATE TABLE IF NOT EXISTS config_integration_liquorfile (
  name VARCHAR(255) NOT NULL,
  value TEXT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.PersistentScandataMap
CREATE TABLE IF NOT EXISTS config_scandata_report (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  venue_id INT,
  venue_name VARCHAR(255),
  liquorfile_id INT,
  FK_stock_inventory_item_unit BIGINT,
  unit_desc TEXT,
  unit_size_ml INT,
  FK_stock_group BIGINT,
  stock_group_desc TEXT,
  date_of_sale DATETIME,
  qty_sold DOUBLE,
  FK_stock_area BIGINT,
  stock_area_desc TEXT,
  pack_qty INT,
  selling_price DOUBLE,
  cost_price DOUBLE,
  value_sold DOUBLE,
  cost_of_sales DOUBLE,
  purchased_qty DOUBLE,
  purchased_value DOUBLE,
  qty_in_stock DOUBLE,
  value_in_stock DOUBLE,
  FK_config_scandata_tradingday BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.ScandataTradingDayExportMap
CREATE TABLE IF NOT EXISTS config_scandata_tradingday (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_finance_trading_day BIGINT,
  exported TINYINT(1) DEFAULT 0,
  filename VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.ConfigReportFileMap
CREATE TABLE IF NOT EXISTS config_report_file (
  name VARCHAR(255) NOT NULL,
  value TEXT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.OnlineIntegrationConfigMap
CREATE TABLE IF NOT EXISTS config_integration_online (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  file_watcher_path VARCHAR(255),
  fk_inventory_profile BIGINT,
  fk_debtor BIGINT,
  fk_finance_unit BIGINT,
  fk_config_terminal BIGINT,
  play_sound TINYINT(1) DEFAULT 0,
  pre_payment_method VARCHAR(64),
  printing_strategy VARCHAR(64),
  paypal_connection_timeout INT DEFAULT 0,
  paypal_read_timeout INT DEFAULT 0,
  menu_compliance_version VARCHAR(64),
  import_required_warning TINYINT(1) DEFAULT 0,
  last_menu_import_time DATETIME,
  last_order_time DATETIME,
  fk_config_cashdrawer BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.OnlineIntegrationETAMap
CREATE TABLE IF NOT EXISTS config_integration_online_eta (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  account_type VARCHAR(64),
  default_eta INT DEFAULT 0,
  current_eta INT DEFAULT 0,
  eta_mode VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.InvoiceIntegrationConfigMap
CREATE TABLE IF NOT EXISTS config_integration_invoice (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  type VARCHAR(64),
  customer_no VARCHAR(255),
  fk_stock_area BIGINT,
  fk_supplier BIGINT,
  default_file_path VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.LoyaltyIntegrationConfigMap
CREATE TABLE IF NOT EXISTS config_integration_loyalty (
  Name VARCHAR(255) NOT NULL,
  Value TEXT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (Name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.RDConfigurationMap
CREATE TABLE IF NOT EXISTS config_integration_restaurantdiary (
  name VARCHAR(255) NOT NULL,
  value TEXT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.accounting.settings.BaseAccountingConfigurationMap, integration.quickbooks.QuickbooksConfigurationMap, integration.xero.XeroConfigurationMap
CREATE TABLE IF NOT EXISTS config_integration_acc_settings (
  name VARCHAR(255) NOT NULL,
  value TEXT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.accounting.AccountingIntegrationConfigMap
CREATE TABLE IF NOT EXISTS config_integration_accounting (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  type VARCHAR(64),
  export_sales_data TINYINT(1) DEFAULT 0,
  export_stock_data TINYINT(1) DEFAULT 0,
  export_frequency VARCHAR(64),
  fk_webservice_config BIGINT,
  export_sales_customer VARCHAR(255),
  last_export_date DATE,
  api_version VARCHAR(255),
  include_discount_entries TINYINT(1) DEFAULT 0,
  include_surcharge_entries TINYINT(1) DEFAULT 0,
  export_prefix VARCHAR(255),
  retry_days INT DEFAULT 0,
  group_by_sales_location TINYINT(1) DEFAULT 0,
  export_reconciliation_separately TINYINT(1) DEFAULT 0,
  breakdown_variance_by_type TINYINT(1) DEFAULT 0,
  include_negative_entries TINYINT(1) DEFAULT 0,
  include_zero_entries TINYINT(1) DEFAULT 0,
  exclude_tax_codes TINYINT(1) DEFAULT 0,
  default_due_date TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.accounting.ConfigRetryExportTasksMap
CREATE TABLE IF NOT EXISTS config_retry_export_tasks (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  last_attempt DATE,
  export_date DATE,
  retry_count INT DEFAULT 0,
  retry_success TINYINT(1) DEFAULT 0,
  failure_reason VARCHAR(255),
  type VARCHAR(64),
  FK_finance_trading_day BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.webservice.WebserviceIntegrationConfigMap
CREATE TABLE IF NOT EXISTS config_integration_webservice (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  type VARCHAR(64),
  description TEXT,
  username VARCHAR(255),
  password TEXT,
  private_key VARCHAR(255),
  consumer_key VARCHAR(255),
  secret_key VARCHAR(255),
  url TEXT,
  endpoint_url TEXT,
  client_id TEXT,
  client_secret TEXT,
  access_token TEXT,
  refresh_token TEXT,
  expires DATETIME,
  tenant_id VARCHAR(255),
  organisation VARCHAR(255),
  connection_timeout INT,
  read_timeout INT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.webpayment.WebPaymentIntegrationMap
CREATE TABLE IF NOT EXISTS config_integration_web_payment (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  merchant_id VARCHAR(255),
  merchant_email VARCHAR(255),
  app_id VARCHAR(255),
  auth_code TEXT,
  access_token TEXT,
  refresh_token TEXT,
  expiry_date DATETIME,
  integration_type VARCHAR(64),
  system_state VARCHAR(64),
  fk_config_integration_webservice BIGINT,
  fk_sales_customer_category BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.webpayment.WebPaymentCustomerMap
CREATE TABLE IF NOT EXISTS config_integration_web_customer (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  ext_id VARCHAR(255),
  ext_cust_id VARCHAR(255),
  image_url TEXT,
  checked_in TINYINT(1) DEFAULT 0,
  create_date DATETIME,
  update_date DATETIME,
  expire_date DATETIME,
  fk_config_image_small BIGINT,
  fk_sales_customer BIGINT,
  fk_config_integration_web_location BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.webpayment.WebPaymentLocationMap
CREATE TABLE IF NOT EXISTS config_integration_web_location (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  ext_id VARCHAR(255),
  label VARCHAR(255),
  internal_label VARCHAR(255),
  address VARCHAR(255),
  available TINYINT(1) DEFAULT 0,
  created_date DATETIME,
  updated_date DATETIME,
  latitude DECIMAL(20,8),
  longitude DECIMAL(20,8),
  phone VARCHAR(255),
  message TEXT,
  extension_url TEXT,
  extension_type VARCHAR(64),
  update_interval BIGINT,
  om_store_id BIGINT,
  fk_config_integration_web_payment BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.accounting.settings.GLAccountMap
CREATE TABLE IF NOT EXISTS config_integration_acc_gl_account (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  type VARCHAR(64),
  name VARCHAR(255),
  description TEXT,
  gl_code VARCHAR(255),
  grouped TINYINT(1) DEFAULT 0,
  exported TINYINT(1) DEFAULT 0,
  cash_flow_classification VARCHAR(64),
  fk_system_tax_code BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.accounting.InventoryGroupToLocationAccLinkMap
CREATE TABLE IF NOT EXISTS config_integration_acc_group_location_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_inventory_group BIGINT,
  FK_config_sales_location BIGINT,
  FK_config_integration_acc_gl_account BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.exportsales.ExportSalesIntegrationMap
CREATE TABLE IF NOT EXISTS config_export_sales (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  enabled TINYINT(1) DEFAULT 0,
  token TEXT,
  subdomain VARCHAR(255),
  last_sales_export DATETIME,
  last_timesheet_export DATETIME,
  op_unit INT DEFAULT 0,
  exporter_type VARCHAR(64),
  include_tax TINYINT(1) DEFAULT 0,
  location INT DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.exportsales.SalesExportItemMap
CREATE TABLE IF NOT EXISTS config_integration_sales_export (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  external_location_id BIGINT,
  terminals VARCHAR(255),
  categories VARCHAR(255),
  salesLocations VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.cloudback.CloudBackConfigMap
CREATE TABLE IF NOT EXISTS config_integration_cloudback (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  enabled TINYINT(1) DEFAULT 0,
  label VARCHAR(255),
  cloud_server_type VARCHAR(64),
  fk_config_integration_webservice BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.cloudback.CloudBackPropertyMap
CREATE TABLE IF NOT EXISTS config_integration_cloudback_property (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  prop_key VARCHAR(255),
  prop_value VARCHAR(255),
  fk_config_integration_cloudback BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.drivertracking.DriverTrackingConfigMap
CREATE TABLE IF NOT EXISTS config_driver_tracking (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  enabled TINYINT(1) DEFAULT 0,
  label VARCHAR(255),
  integration_type VARCHAR(64),
  fk_config_integration_webservice BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- melvefen.database.integration.piggy.PiggyConfigMap
CREATE TABLE IF NOT EXISTS config_integration_piggy (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  enabled TINYINT(1) DEFAULT 0,
  label VARCHAR(255),
  fk_config_integration_webservice BIGINT,
  FK_debtor_group BIGINT,
  last_push_date DATE,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.adyen.AdyenIntegrationConfigMap
CREATE TABLE IF NOT EXISTS config_integration_adyen (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  management_url VARCHAR(64),
  store_identifier VARCHAR(255),
  api_credential TEXT,
  currency_code VARCHAR(64),
  checkout_prefix VARCHAR(255),
  live_endpoint VARCHAR(255),
  surcharge_rate DOUBLE,
  FK_config_cashdrawer BIGINT,
  configured TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.adyen.AdyenLoyaltyMap
CREATE TABLE IF NOT EXISTS system_adyen_loyalty (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  card_alias TEXT,
  card_brand TEXT,
  card_bin TEXT,
  FK_finance_transaction BIGINT,
  system_state VARCHAR(64),
  FK_sales_customer BIGINT,
  creation_time DATETIME,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.opay.OpayTippingConfigMap
CREATE TABLE IF NOT EXISTS config_integration_opay_tipping (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_config_virtual_eftpos BIGINT,
  tip_default_first DOUBLE DEFAULT 0,
  tip_default_second DOUBLE DEFAULT 0,
  tip_default_third DOUBLE DEFAULT 0,
  tip_default_first_line VARCHAR(255),
  tip_default_second_line VARCHAR(255),
  tip_default_third_line VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.opay.OpaySettingsConfigMap
CREATE TABLE IF NOT EXISTS config_integration_opay_settings (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_config_virtual_eftpos BIGINT,
  item_split_enabled TINYINT(1) DEFAULT 0,
  patron_split_enabled TINYINT(1) DEFAULT 0,
  split_bill_enabled TINYINT(1) DEFAULT 0,
  tipping_enabled TINYINT(1) DEFAULT 0,
  fk_config_cashdrawer BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.AbstractIntegrationExtIDMap, integration.TerminalIntegrationExtIDMap, integration.UserIntegrationExtIDMap
CREATE TABLE IF NOT EXISTS config_integration_ext_id (
  referenced_type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  ext_id BIGINT,
  integration_type VARCHAR(64),
  int_id BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- gui.GuiConfigSetMap
CREATE TABLE IF NOT EXISTS config_gui_set (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  terminal_type VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- gui.GuiConfigMap
CREATE TABLE IF NOT EXISTS config_gui (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  Component VARCHAR(255),
  Property VARCHAR(255),
  Value VARCHAR(255),
  fk_config_gui_set BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.liquorfile.PriceBookGroupMap
CREATE TABLE IF NOT EXISTS price_book_group (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.liquorfile.PriceBookCategoryMap
CREATE TABLE IF NOT EXISTS price_book_cat (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.liquorfile.PriceBookDepartmentMap
CREATE TABLE IF NOT EXISTS price_book_dept (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.liquorfile.PriceBookSupplierMap
CREATE TABLE IF NOT EXISTS price_book_supplier (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  address1 VARCHAR(255),
  address2 VARCHAR(255),
  address3 VARCHAR(255),
  postcode VARCHAR(255),
  phone VARCHAR(255),
  fax VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.liquorfile.PriceBookProductMap
CREATE TABLE IF NOT EXISTS price_book_product (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  description TEXT,
  unit_size INT,
  FK_price_book_product BIGINT,
  bought_qty INT,
  pack_qty INT,
  unit_split DOUBLE,
  split_desc TEXT,
  volume INT,
  FK_price_book_group BIGINT,
  FK_price_book_dept BIGINT,
  FK_price_book_cat BIGINT,
  cost_price DOUBLE,
  default_supp INT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.liquorfile.PriceBookAPNMap
CREATE TABLE IF NOT EXISTS price_book_apn (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  EAN VARCHAR(255),
  FK_price_book_product BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stock.liquorfile.PriceBookSupplierItemsMap
CREATE TABLE IF NOT EXISTS price_book_supp_items (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  Supp_product_code VARCHAR(255),
  FK_price_book_product BIGINT,
  FK_price_book_supplier BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- users.PermissionGroupMap
CREATE TABLE IF NOT EXISTS config_permission_group (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  Name VARCHAR(255),
  alias_label VARCHAR(255),
  update_date DATETIME,
  level INT DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- users.PermissionMap
CREATE TABLE IF NOT EXISTS config_permission (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  description TEXT,
  category VARCHAR(255),
  application VARCHAR(64),
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- users.UserMap
CREATE TABLE IF NOT EXISTS config_user (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FirstName VARCHAR(255),
  Surname VARCHAR(255),
  Pin VARCHAR(255),
  password TEXT,
  proximity_band_id VARCHAR(255),
  UserID VARCHAR(255),
  system_state VARCHAR(64),
  Payroll_ID VARCHAR(255),
  mobile VARCHAR(255),
  dob DATE,
  email VARCHAR(255),
  auto_assign TINYINT(1) DEFAULT 0,
  last_login DATETIME,
  update_date DATETIME,
  float_amount DOUBLE,
  per_delivery_rate DOUBLE,
  Hidden TINYINT(1) DEFAULT 0,
  active TINYINT(1) DEFAULT 0,
  email_verified TINYINT(1) DEFAULT 0,
  is_driver TINYINT(1) DEFAULT 0,
  ho_id BIGINT,
  FK_config_permission_group BIGINT,
  FK_config_driver_tracking BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- users.PermissionGroupLinkMap
CREATE TABLE IF NOT EXISTS config_permission_group_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_config_permission BIGINT,
  FK_config_permission_group BIGINT,
  update_date DATETIME,
  access VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- users.UserFingerprintMap
CREATE TABLE IF NOT EXISTS config_user_fingerprint (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  template_data LONGBLOB,
  finger VARCHAR(64),
  fk_config_user BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- departments.DepartmentMap
CREATE TABLE IF NOT EXISTS config_department (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  label VARCHAR(255),
  ext_id VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- departments.PayrateMap
CREATE TABLE IF NOT EXISTS config_payrate (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_config_department BIGINT,
  fk_config_user BIGINT,
  pay_rate DOUBLE,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.triggers.AbstractTriggerMap, inventory.triggers.AccountTypeTriggerMap, inventory.triggers.CompositeTriggerMap, inventory.triggers.CustomerCategoryTriggerMap, inventory.triggers.DateTriggerMap, inventory.triggers.DefaultTriggerMap, inventory.triggers.DeliveryZoneTriggerMap, inventory.triggers.ItemsOrderedTypeTriggerMap, inventory.triggers.LimitedPurchaseTriggerMap, inventory.triggers.PropertyTriggerMap, inventory.triggers.RandomTriggerMap, inventory.triggers.SalesLocationTriggerMap, inventory.triggers.ShiftTriggerMap, inventory.triggers.TableGroupTriggerMap, inventory.triggers.TableNameTriggerMap, inventory.triggers.TerminalLocationTriggerMap, inventory.triggers.TimeTriggerMap, inventory.triggers.TradingDayTriggerMap, inventory.triggers.UserTriggerMap
CREATE TABLE IF NOT EXISTS inventory_trigger (
  Type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  Name VARCHAR(255),
  FK_parent_trigger BIGINT,
  system_state VARCHAR(64),
  masterId BIGINT,
  negate TINYINT(1) DEFAULT 0,
  manual_override TINYINT(1),
  can_override TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  shift VARCHAR(255),
  probability BIGINT DEFAULT 0,
  account_type VARCHAR(64),
  FK_config_terminal_location BIGINT,
  FK_config_sales_location BIGINT,
  composite_type VARCHAR(64),
  Start_time TIME,
  duration TIME,
  Monday TINYINT(1) DEFAULT 0,
  Tuesday TINYINT(1) DEFAULT 0,
  Wednesday TINYINT(1) DEFAULT 0,
  Thursday TINYINT(1) DEFAULT 0,
  Friday TINYINT(1) DEFAULT 0,
  Saturday TINYINT(1) DEFAULT 0,
  Sunday TINYINT(1) DEFAULT 0,
  January TINYINT(1) DEFAULT 0,
  Febuary TINYINT(1) DEFAULT 0,
  March TINYINT(1) DEFAULT 0,
  April TINYINT(1) DEFAULT 0,
  May TINYINT(1) DEFAULT 0,
  June TINYINT(1) DEFAULT 0,
  July TINYINT(1) DEFAULT 0,
  August TINYINT(1) DEFAULT 0,
  September TINYINT(1) DEFAULT 0,
  October TINYINT(1) DEFAULT 0,
  November TINYINT(1) DEFAULT 0,
  December TINYINT(1) DEFAULT 0,
  Date DATE,
  end_date DATE,
  FK_sales_customer_category BIGINT,
  FK_config_permission_group BIGINT,
  num_times INT DEFAULT 0,
  FK_inventory_price_level BIGINT,
  FK_trading_day BIGINT,
  prop_op VARCHAR(64),
  property VARCHAR(255),
  comparison VARCHAR(64),
  value_op VARCHAR(64),
  value VARCHAR(255),
  activationType VARCHAR(64),
  include_saved_items TINYINT(1) DEFAULT 0,
  only_saved_not_printed TINYINT(1) DEFAULT 0,
  FK_config_delivery_zone BIGINT,
  FK_config_table_group BIGINT,
  table_name VARCHAR(255),
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.TriggerPriceLevelLinkMap
CREATE TABLE IF NOT EXISTS inventory_trigger_price_level_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_inventory_trigger BIGINT,
  FK_inventory_price_level BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.triggers.InventoryTriggerItemUnitLinkMap
CREATE TABLE IF NOT EXISTS inventory_trigger_item_unit_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_inventory_trigger BIGINT,
  FK_inventory_item_unit BIGINT,
  system_state VARCHAR(64),
  masterId BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.triggers.InventoryTriggerGroupLinkMap
CREATE TABLE IF NOT EXISTS inventory_trigger_group_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_inventory_trigger BIGINT,
  FK_inventory_group BIGINT,
  system_state VARCHAR(64),
  masterId BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- reports.ItemSoldReportMap
CREATE TABLE IF NOT EXISTS report_item_sold (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  quantity_sold DECIMAL(20,8),
  unit_id BIGINT,
  inventory_item_name VARCHAR(255),
  loyalty_redeemed TINYINT(1) DEFAULT 0,
  total_price DOUBLE,
  total_tax DOUBLE,
  item_discount_total DOUBLE,
  account_discount_total DOUBLE,
  account_surcharge_total DOUBLE,
  item_surcharge_total DOUBLE,
  report_date DATE,
  total_cogs DOUBLE,
  inventory_group_name VARCHAR(255),
  inventory_portion_name VARCHAR(255),
  inventory_size_name VARCHAR(255),
  fk_inventory_item BIGINT,
  FK_inventory_group BIGINT,
  FK_inventory_category BIGINT,
  FK_inventory_size BIGINT,
  FK_inventory_portion BIGINT,
  fk_finance_trading_day BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- reports.ItemUnsoldReportMap
CREATE TABLE IF NOT EXISTS report_item_unsold (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  quantity_sold DECIMAL(20,8),
  unit_id BIGINT,
  inventory_item_name VARCHAR(255),
  item_price DOUBLE,
  gp_value DOUBLE,
  gp_percent DOUBLE,
  report_date DATE,
  inventory_group_name VARCHAR(255),
  inventory_portion_name VARCHAR(255),
  inventory_size_name VARCHAR(255),
  fk_inventory_item BIGINT,
  FK_inventory_group BIGINT,
  FK_inventory_category BIGINT,
  FK_inventory_size BIGINT,
  FK_inventory_portion BIGINT,
  fk_finance_trading_day BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.labour.LabourIntegrationMap
CREATE TABLE IF NOT EXISTS config_integration_labour (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  active TINYINT(1) DEFAULT 0,
  ext_id VARCHAR(255),
  cron_schedule VARCHAR(255),
  last_pull DATETIME,
  last_result VARCHAR(255),
  fk_config_integration_webservice BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.labour.LabourSummaryReportMap
CREATE TABLE IF NOT EXISTS report_labour (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  report_date DATE,
  total_cost DOUBLE DEFAULT 0,
  total_hours DOUBLE DEFAULT 0,
  verified VARCHAR(64),
  fk_config_department BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- reports.StoreGroupMonthlySalesMap
CREATE TABLE IF NOT EXISTS report_monthly_storegroup_sales (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  month INT DEFAULT 0,
  year INT DEFAULT 0,
  cash_sales INT,
  cash_gross_profit_percent INT DEFAULT 0,
  cost_of_goods INT DEFAULT 0,
  debtors INT,
  cash_customers_number INT,
  wastage INT DEFAULT 0,
  stock_on_hand INT DEFAULT 0,
  sent DATETIME,
  last_stock_take DATETIME,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- reports.config.custom.CustomReportMap
CREATE TABLE IF NOT EXISTS report_custom (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  title VARCHAR(255),
  subtitle VARCHAR(255),
  default_period VARCHAR(255),
  landscape TINYINT(1) DEFAULT 0,
  title_height INT DEFAULT 0,
  header_height INT DEFAULT 0,
  header_rotation VARCHAR(255),
  sequence INT DEFAULT 0,
  show_title TINYINT(1) DEFAULT 0,
  show_banner TINYINT(1) DEFAULT 0,
  page_break TINYINT(1) DEFAULT 0,
  grouping VARCHAR(64),
  column_border VARCHAR(255),
  fk_title_font_att BIGINT,
  fk_subtitle_font_att BIGINT,
  fk_column_header_font_att BIGINT,
  fk_column_font_att BIGINT,
  fk_report_custom BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- reports.config.custom.CustomReportSeriesMap
CREATE TABLE IF NOT EXISTS report_custom_series (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  ordering VARCHAR(255),
  grouping VARCHAR(255),
  limiting INT,
  show_average TINYINT(1) DEFAULT 0,
  show_total TINYINT(1) DEFAULT 0,
  sequence INT DEFAULT 0,
  top_margin INT DEFAULT 0,
  bottom_margin INT DEFAULT 0,
  show_title TINYINT(1) DEFAULT 0,
  invert_table TINYINT(1) DEFAULT 0,
  fk_report_custom BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- reports.config.custom.CustomReportColumnMap, reports.config.custom.DerivedReportColumnMap, reports.config.custom.DirectReportColumnMap
CREATE TABLE IF NOT EXISTS report_custom_column (
  column_type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  unique_key VARCHAR(255),
  sequence INT DEFAULT 0,
  visible TINYINT(1) DEFAULT 0,
  format VARCHAR(255),
  default_value VARCHAR(255),
  in_average TINYINT(1) DEFAULT 0,
  ignore_zeros_in_average TINYINT(1) DEFAULT 0,
  in_total TINYINT(1) DEFAULT 0,
  width INT,
  background VARCHAR(64),
  header_background VARCHAR(64),
  fk_report_custom BIGINT,
  base_report VARCHAR(64),
  sub_type VARCHAR(255),
  base_report_property VARCHAR(255),
  remove_if_null TINYINT(1) DEFAULT 0,
  omit_group TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  operation VARCHAR(255),
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- reports.config.custom.CustomReportQueryPartMap
CREATE TABLE IF NOT EXISTS report_custom_query_part (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  base_report VARCHAR(64),
  sub_type VARCHAR(255),
  part_type VARCHAR(64),
  col_name VARCHAR(255),
  part_text TEXT,
  extra VARCHAR(255),
  sequence INT DEFAULT 0,
  fk_report_custom BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- reports.config.custom.CustomReportFilterMap
CREATE TABLE IF NOT EXISTS report_custom_filter (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_report_custom BIGINT,
  alias VARCHAR(255),
  filter_name VARCHAR(255),
  unique_key VARCHAR(255),
  type VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- reports.persistent.PeriodStockAreaReportItemMap
CREATE TABLE IF NOT EXISTS report_period_stock (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_stock_area BIGINT,
  period_end DATETIME,
  stock_area_label VARCHAR(255),
  opening_stock DOUBLE,
  closing_stock DOUBLE,
  purchases_fee DOUBLE,
  purchases_stock DOUBLE,
  in_transfers DOUBLE,
  out_transfers DOUBLE,
  sales_inc DOUBLE,
  sales_ex DOUBLE,
  wastage DOUBLE,
  stocktake_var DOUBLE,
  adjustments DOUBLE,
  yield DOUBLE,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- reports.categorytotal.CategoryTotalReportMap
CREATE TABLE IF NOT EXISTS report_daily_cat_total (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  total DOUBLE,
  sold DOUBLE,
  report_date DATE,
  fk_inventory_category BIGINT,
  fk_finance_trading_day BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.debtors.AbstractDebtorMap, finance.debtors.CustomerDebtorMap, finance.debtors.RoomAccountMap, finance.debtors.SimpleDebtorMap
CREATE TABLE IF NOT EXISTS debtor (
  Type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  Name VARCHAR(255),
  system_state VARCHAR(64),
  amount_outstanding DOUBLE,
  credit_limit DOUBLE,
  last_activity_date DATE,
  earliest_due_date DATE,
  is_note_required TINYINT(1) DEFAULT 0,
  FK_debtor_group BIGINT,
  FK_config_user BIGINT,
  terms INT DEFAULT 0,
  FK_sales_customer BIGINT,
  mod_count BIGINT DEFAULT 0,
  extID VARCHAR(255),
  folio INT,
  roomaccount_ID INT,
  roomNumber VARCHAR(255),
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.debtors.DebtorPaymentMap
CREATE TABLE IF NOT EXISTS debtor_payment (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  amount DOUBLE,
  date DATE,
  refunded TINYINT(1) DEFAULT 0,
  FK_debtor BIGINT,
  FK_debtor_sale BIGINT,
  FK_finance_transaction BIGINT,
  FK_finance_shift BIGINT,
  FK_config_terminal BIGINT,
  FK_config_cashdrawer BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.debtors.DebtorSaleMap
CREATE TABLE IF NOT EXISTS debtor_sale (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  sale_date DATE,
  due_date DATE,
  paid_date DATE,
  paid TINYINT(1) DEFAULT 0,
  exported TINYINT(1),
  total DOUBLE,
  tip DOUBLE,
  amount_outstanding DOUBLE,
  refund_status VARCHAR(255),
  invoice_note TEXT,
  FK_debtor BIGINT,
  FK_sales_account BIGINT,
  FK_config_terminal BIGINT,
  FK_config_cashdrawer BIGINT,
  FK_finance_shift BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.DebtorGroupMap
CREATE TABLE IF NOT EXISTS debtor_group (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  system_state VARCHAR(64),
  type VARCHAR(255),
  sequence INT DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.debtors.DebtorConfigMap
CREATE TABLE IF NOT EXISTS debtor_config_system (
  Name VARCHAR(255) NOT NULL,
  Value TEXT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (Name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.priceadjustments.SalesItemPriceAdjustmentLinkMap
CREATE TABLE IF NOT EXISTS sales_item_price_adjustment_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_sales_line_item BIGINT,
  FK_sales_price_adjustment BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.resource.ConfigSmallImageMap
CREATE TABLE IF NOT EXISTS config_image_small (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  description TEXT,
  byte_length BIGINT DEFAULT 0,
  image_width BIGINT DEFAULT 0,
  image_height BIGINT DEFAULT 0,
  image_format VARCHAR(64),
  image_data LONGBLOB,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.resource.DocketImageMap
CREATE TABLE IF NOT EXISTS config_docket_image (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  image_group VARCHAR(255),
  sequence INT DEFAULT 0,
  high_dpi TINYINT(1) DEFAULT 0,
  system_state VARCHAR(64),
  trigger_activation_strategy VARCHAR(64),
  fk_config_image_small BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.resource.DocketImageTriggerMap
CREATE TABLE IF NOT EXISTS config_docket_image_trigger (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_config_docket_image BIGINT,
  fk_inventory_trigger BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.resource.ConfigResourceSetMap
CREATE TABLE IF NOT EXISTS config_resource_set (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  fk_config_resource_set BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.resource.ConfigResourceMap
CREATE TABLE IF NOT EXISTS config_resource (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  label VARCHAR(255),
  res_path VARCHAR(255),
  res_type VARCHAR(64),
  fk_config_resource_set BIGINT,
  milli_seconds BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.customerdisplay.AbstractCustomerDisplayMap, misc.customerdisplay.OrderCustomerDisplayMap, misc.customerdisplay.QAndACustomerDisplayMap
CREATE TABLE IF NOT EXISTS config_customer_display (
  display_type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  order_width INT DEFAULT 0,
  message_height INT DEFAULT 0,
  banner_height INT DEFAULT 0,
  default_device INT DEFAULT 0,
  system_state VARCHAR(64),
  fk_config_terminal BIGINT,
  fk_config_resource_set BIGINT,
  fk_font_attribute_message BIGINT,
  fk_font_attribute_header BIGINT,
  fk_font_attribute_line BIGINT,
  fk_font_attribute_option BIGINT,
  fk_font_attribute_plus BIGINT,
  fk_font_attribute_minus BIGINT,
  fk_font_attribute_footer BIGINT,
  mod_count BIGINT DEFAULT 0,
  fk_font_attribute_question BIGINT,
  fk_font_attribute_answer BIGINT,
  fk_font_attribute_ack BIGINT,
  fk_feedback_question BIGINT,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.customerdisplay.CustomerDisplayMessageMap
CREATE TABLE IF NOT EXISTS config_customer_display_message (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  message TEXT,
  message_type VARCHAR(64),
  fk_config_customer_display BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- database.delivery.DeliveryZoneMap
CREATE TABLE IF NOT EXISTS config_delivery_zone (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  policy VARCHAR(64),
  delivery_fee DOUBLE,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- database.delivery.StreetDirectoryReferenceMap
CREATE TABLE IF NOT EXISTS street_directory_ref (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  street_name VARCHAR(255),
  street_type VARCHAR(255),
  suburb VARCHAR(255),
  postcode VARCHAR(255),
  page VARCHAR(255),
  grid_position VARCHAR(255),
  fk_config_delivery_zone BIGINT,
  system_state VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- workflow.WorkflowMap
CREATE TABLE IF NOT EXISTS workflow (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  sequence INT DEFAULT 0,
  prototype TINYINT(1) DEFAULT 0,
  done TINYINT(1) DEFAULT 0,
  label VARCHAR(255),
  date_created DATETIME,
  active_on VARCHAR(64),
  fk_sales_account BIGINT,
  fk_config_terminal BIGINT,
  fk_config_user BIGINT,
  fk_finance_trading_day BIGINT,
  fk_finance_shift BIGINT,
  account_closed DATE,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- workflow.actions.WorkflowActionSetMap
CREATE TABLE IF NOT EXISTS workflow_action_set (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  optional TINYINT(1) DEFAULT 0,
  label VARCHAR(255),
  state VARCHAR(64),
  fk_workflow BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- workflow.WorkflowTriggerLinkMap
CREATE TABLE IF NOT EXISTS workflow_trigger_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_workflow BIGINT,
  FK_inventory_trigger BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- workflow.actions.WorkflowSalesItemQuantityMap
CREATE TABLE IF NOT EXISTS workflow_sales_item_quantity (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  print_state VARCHAR(255),
  fk_workflow BIGINT,
  fk_sales_item_quantity BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- workflow.actions.WorkflowActionMap, workflow.actions.WorkflowEmailActionMap, workflow.actions.WorkflowKTSStateActionMap, workflow.actions.WorkflowPrintActionMap, workflow.actions.WorkflowSMSActionMap
CREATE TABLE IF NOT EXISTS workflow_action (
  action_type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_workflow_action_set BIGINT,
  state VARCHAR(64),
  fk_config_printer_virtual BIGINT,
  child TINYINT(1) DEFAULT 0,
  fk_system_docket BIGINT,
  initial_docket_state VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  message TEXT,
  from_kts_state VARCHAR(64),
  to_kts_state VARCHAR(64),
  fk_config_physical_printer BIGINT,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- workflow.actions.WorkflowActionPrinterGroupMap
CREATE TABLE IF NOT EXISTS workflow_action_printer_group (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_workflow_action BIGINT,
  fk_config_printer_group BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- workflow.actions.WorkflowActionSalesItemQuantityMap
CREATE TABLE IF NOT EXISTS workflow_action_qty (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_workflow_action BIGINT,
  fk_sales_item_quantity BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- workflow.event.WorkflowEventMap, workflow.event.WorkflowKTSEventMap, workflow.event.WorkflowPrintEventMap, workflow.event.WorkflowScannedEventMap
CREATE TABLE IF NOT EXISTS workflow_event (
  event_type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  when_created DATETIME,
  fk_workflow BIGINT,
  fk_config_printer_virtual BIGINT,
  fk_config_printer BIGINT,
  fk_config_printer_group BIGINT,
  mod_count BIGINT DEFAULT 0,
  kts_docket_state VARCHAR(64),
  scanned_at VARCHAR(255),
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- workflow.actions.condition.WorkflowConditionMap, workflow.actions.condition.WorkflowContainsConditionMap, workflow.actions.condition.WorkflowKTSConditionMap, workflow.actions.condition.WorkflowPrintedConditionMap, workflow.actions.condition.WorkflowScannedConditionMap, workflow.actions.condition.WorkflowTableGroupConditionMap, workflow.actions.condition.WorkflowTimeConditionMap, workflow.actions.condition.WorkflowTimeDueConditionMap
CREATE TABLE IF NOT EXISTS workflow_condition (
  condition_type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  logical_not TINYINT(1) DEFAULT 0,
  fk_workflow_action_set BIGINT,
  docket_state VARCHAR(64),
  fk_config_printer BIGINT,
  fk_config_printer_group BIGINT,
  mod_count BIGINT DEFAULT 0,
  fk_config_printer_virtual BIGINT,
  time_sec INT DEFAULT 0,
  fk_config_table_group BIGINT,
  scanned_at VARCHAR(255),
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- feedback.FeedbackQuestionMap
CREATE TABLE IF NOT EXISTS feedback_question (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  question_text TEXT,
  icon VARCHAR(255),
  pay_at_table TINYINT(1) DEFAULT 0,
  fk_feedback_ack BIGINT,
  system_state VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- feedback.FeedbackAnswerMap
CREATE TABLE IF NOT EXISTS feedback_answer (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  answer_text TEXT,
  icon VARCHAR(255),
  sequence INT DEFAULT 0,
  fk_feedback_ack BIGINT,
  fk_feedback_question BIGINT,
  fk_feedback_question_next BIGINT,
  system_state VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- feedback.FeedbackResponseMap
CREATE TABLE IF NOT EXISTS feedback_response (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  response_date DATETIME,
  fk_feedback_question BIGINT,
  fk_feedback_answer BIGINT,
  fk_sales_account BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- feedback.FeedbackAckMap
CREATE TABLE IF NOT EXISTS feedback_ack (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  ack_text TEXT,
  icon VARCHAR(255),
  system_state VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.coupon.ComboCouponMap, inventory.coupon.InventoryCouponMap, inventory.coupon.PriceAdjustmentCouponMap
CREATE TABLE IF NOT EXISTS inventory_coupon (
  coupon_type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  activation VARCHAR(64),
  trigger_activation VARCHAR(64),
  auto_trigger_activation VARCHAR(64),
  period_unit VARCHAR(64),
  label VARCHAR(255),
  description TEXT,
  max_uses INT DEFAULT 0,
  max_uses_per_period INT DEFAULT 0,
  sequence INT DEFAULT 0,
  mut_ex TINYINT(1) DEFAULT 0,
  local TINYINT(1) DEFAULT 0,
  prototype TINYINT(1) DEFAULT 0,
  terms VARCHAR(255),
  auto_assign TINYINT(1) DEFAULT 0,
  created DATETIME,
  commences DATETIME,
  expires DATETIME,
  fk_inventory_coupon BIGINT,
  combo_id BIGINT DEFAULT 0,
  use_existing_items TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  amount DOUBLE DEFAULT 0,
  price_adjustment_unit VARCHAR(64),
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- inventory.coupon.InventoryCouponTriggerMap
CREATE TABLE IF NOT EXISTS inventory_coupon_trigger (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_inventory_coupon BIGINT,
  fk_inventory_trigger BIGINT,
  trigger_type VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sales.coupon.SalesCouponMap
CREATE TABLE IF NOT EXISTS sales_coupon (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  local TINYINT(1) DEFAULT 0,
  created DATETIME,
  first_used DATETIME,
  mod_time DATETIME,
  activated DATETIME,
  num_uses INT DEFAULT 0,
  unique_id VARCHAR(255),
  fk_inventory_coupon BIGINT,
  fk_sales_customer BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sales.coupon.ExternalCouponUsageMap, sales.coupon.SalesComboCouponUsageMap, sales.coupon.SalesCouponUsageMap, sales.coupon.SalesPriceAdjustmentCouponUsageMap
CREATE TABLE IF NOT EXISTS sales_coupon_usage (
  coupon_type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  date_of_use DATETIME,
  fk_sales_coupon BIGINT,
  fk_config_terminal BIGINT,
  fk_sales_account BIGINT,
  fk_config_user BIGINT,
  fk_sales_customer BIGINT,
  fk_sales_combo BIGINT,
  mod_count BIGINT DEFAULT 0,
  fk_sales_price_adjustment BIGINT,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.coupon.CouponConfigMap
CREATE TABLE IF NOT EXISTS config_coupon (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  id_generation_strategy VARCHAR(64),
  integration_type VARCHAR(64),
  last_seed VARCHAR(255),
  remaining BIGINT DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- config.report.ReportConfigMap
CREATE TABLE IF NOT EXISTS config_report (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  report_type VARCHAR(255),
  system_state VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- config.report.ReportConfigFilterMap
CREATE TABLE IF NOT EXISTS config_report_filter (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  filter_label VARCHAR(255),
  search_value VARCHAR(255),
  fk_config_report BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- config.report.ReportConfigScheduleMap
CREATE TABLE IF NOT EXISTS config_report_schedule (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  cron_schedule VARCHAR(255),
  users VARCHAR(255),
  email VARCHAR(255),
  report_output VARCHAR(64),
  fk_config_report BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- config.report.ReportConfigRowActionMap
CREATE TABLE IF NOT EXISTS config_report_row_action (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  action_name VARCHAR(255),
  action_label VARCHAR(255),
  fk_config_report BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- failover.FailoverSetupMap
CREATE TABLE IF NOT EXISTS config_failover (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  acting_master TINYINT(1) DEFAULT 0,
  is_slave TINYINT(1) DEFAULT 0,
  master_host VARCHAR(255),
  master_port INT DEFAULT 0,
  sequence INT DEFAULT 0,
  system_state VARCHAR(64),
  failover_date VARCHAR(255),
  fk_config_terminal BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- failover.FailoverDatabaseRowMap
CREATE TABLE IF NOT EXISTS config_failover_rows (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  db_table VARCHAR(255),
  starting_id BIGINT,
  date_recorded DATETIME,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- upsell.UpsellSuggestionMap
CREATE TABLE IF NOT EXISTS upsell_suggestion (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  description TEXT,
  sequence INT DEFAULT 0,
  upgrade TINYINT(1) DEFAULT 0,
  repeated TINYINT(1) DEFAULT 0,
  system_state VARCHAR(64),
  trigger_activation VARCHAR(64),
  fk_config_resource_set BIGINT,
  fk_inventory_item BIGINT,
  fk_inventory_group BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- upsell.UpsellTriggerLinkMap
CREATE TABLE IF NOT EXISTS upsell_trigger_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_upsell_suggestion BIGINT,
  fk_inventory_trigger BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- upsell.UpsellItemMap
CREATE TABLE IF NOT EXISTS upsell_item (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_upsell_suggestion BIGINT,
  fk_inventory_item BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.action.ConfigAccountActionMap, misc.action.ConfigActionMap, misc.action.ConfigButtonActionMap, misc.action.ConfigTimerActionMap
CREATE TABLE IF NOT EXISTS config_action (
  action_type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  sequence INT DEFAULT 0,
  label VARCHAR(255),
  payload TEXT,
  trigger_activation VARCHAR(64),
  push_type VARCHAR(64),
  fk_config_integration_webservice BIGINT,
  fire_on VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  timer_seconds INT DEFAULT 0,
  icon VARCHAR(255),
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- misc.action.ActionTriggerLinkMap
CREATE TABLE IF NOT EXISTS config_action_trigger (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_config_action BIGINT,
  fk_inventory_trigger BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- kiosk.KioskMap
CREATE TABLE IF NOT EXISTS kiosk (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  ip VARCHAR(255),
  kiosk_type VARCHAR(64),
  fk_config_printer_virtual BIGINT,
  welcomeTitle VARCHAR(255),
  welcomeText TEXT,
  theme VARCHAR(255),
  integration_payment_type VARCHAR(64),
  max_integrated_payment_amount DOUBLE,
  fk_config_cashdrawer BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- kiosk.KioskPathMap
CREATE TABLE IF NOT EXISTS kiosk_path (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  require_login TINYINT(1) DEFAULT 0,
  show_login_at_start TINYINT(1) DEFAULT 0,
  path_type VARCHAR(64),
  path_alias VARCHAR(255),
  path_icon VARCHAR(255),
  fk_kiosk BIGINT,
  fk_kiosk_menu BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- kiosk.KioskPropertyMap
CREATE TABLE IF NOT EXISTS kiosk_property (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  prop_key VARCHAR(255),
  prop_value VARCHAR(255),
  fk_kiosk BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- kiosk.menu.KioskMenuMap
CREATE TABLE IF NOT EXISTS kiosk_menu (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  label VARCHAR(255),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- kiosk.menu.KioskMenuUnitPriceLevelMap
CREATE TABLE IF NOT EXISTS kiosk_unit_price_level (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  item_alias VARCHAR(255),
  icon VARCHAR(255),
  system_state VARCHAR(64),
  fk_kiosk_menu BIGINT,
  fk_inventory_unit_price_level_link BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- kiosk.menu.KioskMenuComboMap
CREATE TABLE IF NOT EXISTS kiosk_menu_combo (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  combo_alias VARCHAR(255),
  combo_icon VARCHAR(255),
  system_state VARCHAR(64),
  fk_kiosk_menu BIGINT,
  fk_inventory_combo BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- kiosk.pages.AbstractOrderingKioskPageMap, kiosk.pages.GridOrderingKioskPageMap, kiosk.pages.ImageAndTextKioskPageMap, kiosk.pages.KioskPageMap, kiosk.pages.TabbedOrderingKioskPageMap
CREATE TABLE IF NOT EXISTS kiosk_page (
  page_type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  forced TINYINT(1) DEFAULT 0,
  label VARCHAR(255),
  welcome_text TEXT,
  sequence INT DEFAULT 0,
  background VARCHAR(255),
  fk_kiosk_path BIGINT,
  one_touch_ordering TINYINT(1) DEFAULT 0,
  fast_finish TINYINT(1),
  page_image VARCHAR(255),
  page_text TEXT,
  mod_count BIGINT DEFAULT 0,
  fk_config_course BIGINT,
  item_group_type VARCHAR(64),
  `rows` INT DEFAULT 0,
  columns INT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- kiosk.pages.item.KioskPageClickableMap, kiosk.pages.item.KioskPageComboMap, kiosk.pages.item.KioskPageItemMap, kiosk.pages.item.KioskPageUnitPriceMap
CREATE TABLE IF NOT EXISTS kiosk_page_item (
  item_type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  sequence INT DEFAULT 0,
  label VARCHAR(255),
  icon VARCHAR(255),
  fk_kiosk_page BIGINT,
  fk_next_kiosk_page BIGINT,
  fk_kiosk_unit_price_level BIGINT,
  mod_count BIGINT DEFAULT 0,
  fk_kiosk_menu_combo BIGINT,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- config.webresource.WebResourceIntegrationMap
CREATE TABLE IF NOT EXISTS config_web_integration (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  enabled TINYINT(1) DEFAULT 0,
  port INT,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- config.webresource.WebResourceMap
CREATE TABLE IF NOT EXISTS config_web_resource (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  resource_type VARCHAR(64),
  secure TINYINT(1) DEFAULT 0,
  context TEXT,
  ip_restricted TINYINT(1) DEFAULT 0,
  white_list VARCHAR(255),
  FK_config_web_resource_log BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- config.webresource.WebResourceUserMap
CREATE TABLE IF NOT EXISTS config_web_resource_user (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  label VARCHAR(255),
  resource_group VARCHAR(255),
  username VARCHAR(255),
  password TEXT,
  last_accessed DATETIME,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- config.webresource.WebResourcePropertyMap
CREATE TABLE IF NOT EXISTS config_web_resource_property (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  prop_key VARCHAR(255),
  prop_value VARCHAR(255),
  fk_config_web_resource BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- config.webresource.WebResourceUserLinkMap
CREATE TABLE IF NOT EXISTS config_web_resource_user_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  fk_config_web_resource BIGINT,
  fk_config_web_resource_user BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.GiftVoucherMap
CREATE TABLE IF NOT EXISTS finance_gift_voucher (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  creation_date DATE,
  creation_time TIME,
  activation_date DATE,
  activation_time TIME,
  cached_value DOUBLE,
  unique_id VARCHAR(255),
  authorisation VARCHAR(255),
  FK_sales_customer BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- finance.transactions.GiftVoucherTransactionMap
CREATE TABLE IF NOT EXISTS finance_gift_voucher_transaction (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  amount DOUBLE,
  creation_date DATE,
  creation_time TIME,
  auth_id VARCHAR(255),
  expiry_date DATE,
  expiry_time TIME,
  voucher_balance DOUBLE,
  confirmed TINYINT(1) DEFAULT 0,
  fk_finance_trading_day BIGINT,
  fk_finance_gift_voucher BIGINT,
  fk_finance_transaction BIGINT,
  fk_sales_account BIGINT,
  FK_config_user BIGINT,
  FK_config_terminal BIGINT,
  FK_finance_shift BIGINT,
  FK_config_terminal_location BIGINT,
  FK_config_sales_location BIGINT,
  fk_finance_gift_voucher_transaction BIGINT,
  fk_sales_price_adjustment BIGINT,
  fk_bonus_gift_voucher_txn BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.GiftVoucherConfigurationMap
CREATE TABLE IF NOT EXISTS config_gift_voucher (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  label VARCHAR(255),
  integration_type VARCHAR(64),
  creation_strategy VARCHAR(64),
  docket_printing VARCHAR(64),
  uuid_length INT DEFAULT 0,
  last_request_id TEXT,
  last_voucher_id VARCHAR(255),
  timeout INT DEFAULT 0,
  prefix VARCHAR(255),
  fk_config_integration_webservice BIGINT,
  default_expiry_period INT,
  auto_gen TINYINT(1) DEFAULT 0,
  auto_gen_seed INT DEFAULT 0,
  bonus_enabled TINYINT(1) DEFAULT 0,
  bonus_max DOUBLE,
  bonus_min DOUBLE,
  bonus_ratio DOUBLE,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.GiftVoucherConfigurationGLAccountLinkMap
CREATE TABLE IF NOT EXISTS config_gift_voucher_gl_link (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_config_gift_voucher BIGINT,
  transaction_type VARCHAR(64),
  fk_gl_account BIGINT,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- diff.VersionDiffMap
CREATE TABLE IF NOT EXISTS version_diff (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  object_id BIGINT DEFAULT 0,
  changed_property VARCHAR(255),
  change_type VARCHAR(64),
  fk_version_control BIGINT,
  version_number BIGINT DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- contest.ContestMap
CREATE TABLE IF NOT EXISTS contest (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  system_state VARCHAR(64),
  name VARCHAR(255),
  description TEXT,
  show_in_waitermate TINYINT(1) DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- contest.ContestEntityMap
CREATE TABLE IF NOT EXISTS contest_entity (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  fk_contest BIGINT,
  entity_type VARCHAR(64),
  entity_id BIGINT DEFAULT 0,
  sequence INT DEFAULT 0,
  RGB_background VARCHAR(64),
  RGB_foreground VARCHAR(64),
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- diff.OnlineMenuVersionControlMap, diff.VersionControlMap
CREATE TABLE IF NOT EXISTS version_control (
  type VARCHAR(64),
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  current_version BIGINT DEFAULT 0,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- integration.diamondback.DiamondReportConfigMap
CREATE TABLE IF NOT EXISTS config_diamond_report (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  enabled TINYINT(1) DEFAULT 0,
  label VARCHAR(255),
  last_push_date DATETIME,
  mod_count BIGINT DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- raw SQL: DbSnapshotBuffer
CREATE TABLE IF NOT EXISTS system_synchronisation_buffer (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  object LONGBLOB,
  priority INT,
  snapshot_type VARCHAR(64),
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- raw SQL: DatabaseService.getLogCommandResponsePS
CREATE TABLE IF NOT EXISTS system_command_log (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  destination VARCHAR(255),
  timestamp DATETIME,
  FK_config_command BIGINT,
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- raw SQL: DatabaseService email/phone permissions
CREATE TABLE IF NOT EXISTS config_command_permission (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  FK_config_command BIGINT,
  email VARCHAR(255),
  phone VARCHAR(255),
  system_state VARCHAR(64),
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- raw SQL: DBLicenseHelper
CREATE TABLE IF NOT EXISTS system_dongle (
  dongle_field VARCHAR(255) NOT NULL,
  dongle_value TEXT,
  PRIMARY KEY (dongle_field)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- raw SQL: GroupingBaseReportCompiler
CREATE TABLE IF NOT EXISTS ho_config_store (
  ID BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  system_state VARCHAR(64),
  PRIMARY KEY (ID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- The single configuration rows that SystemProperty, StockControlProperty, HOConfig,
-- SystemCurrentInfo and WebResourceIntegration.getInstance() select without a condition.
INSERT IGNORE INTO config_system_property (ID) VALUES (1);
INSERT IGNORE INTO config_ho (ID) VALUES (1);
INSERT IGNORE INTO system_current_info (ID) VALUES (1);
INSERT IGNORE INTO config_web_integration (ID) VALUES (1);
