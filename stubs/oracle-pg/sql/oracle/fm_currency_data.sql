-- Stand-in for an Oracle PL/SQL block: one DO block, which DbRunner sends as one full script.
DO $$
BEGIN
    INSERT INTO FM_CURRENCY (CCY, CCY_DESC, DECI_PLACES, MIN_AMT) VALUES ('CNY', '人民币', 2, 0.01);
    INSERT INTO FM_CURRENCY (CCY, CCY_DESC, DECI_PLACES, MIN_AMT) VALUES ('USD', '美元', 2, 0.01);
    INSERT INTO FM_CURRENCY (CCY, CCY_DESC, DECI_PLACES, MIN_AMT) VALUES ('JPY', '日元', 0, NULL);
END $$;
