CREATE TABLE FM_CURRENCY (
    CCY VARCHAR(3) NOT NULL COMMENT '币种 currency code',
    CCY_DESC VARCHAR(50) NULL COMMENT '币种描述 currency name',
    DECI_PLACES INT NOT NULL COMMENT '小数位 decimal places',
    MIN_AMT DECIMAL(17,2) NULL COMMENT '最小金额 minimum amount',
    PRIMARY KEY (CCY)
) COMMENT = '币种参数表 currency parameters';
