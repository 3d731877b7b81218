<?xml version="1.0" encoding="UTF-8"?>
<!-- talks.xml (xml.Talks) as a page: the talks by type, with authors, abstract, links and when
     and where they are given. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:param name="preview" select="false()"/>

  <xsl:template match="/talks">
    <html>
      <head><title>Talks</title></head>
      <body>
        <h1>Talks<xsl:if test="$preview"> (preview)</xsl:if></h1>
        <xsl:apply-templates select="types/type"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="type">
    <h2>
      <xsl:if test="string(iconUrl)"><img src="{iconUrl}" alt=""/></xsl:if>
      <xsl:choose>
        <xsl:when test="string(typePageUrl)"><a href="{typePageUrl}"><xsl:value-of select="description"/></a></xsl:when>
        <xsl:otherwise><xsl:value-of select="description"/></xsl:otherwise>
      </xsl:choose>
      <xsl:if test="not(string(description))"><xsl:value-of select="key"/></xsl:if>
    </h2>
    <xsl:apply-templates select="talks/talk"/>
  </xsl:template>

  <xsl:template match="talk">
    <h3><a name="{key}"/><xsl:value-of select="title"/></h3>
    <p>
      <xsl:for-each select="authors/author">
        <xsl:if test="position() &gt; 1">, </xsl:if>
        <a href="authors.html#{key}"><xsl:value-of select="concat(firstName, ' ', lastName)"/></a>
        <xsl:if test="string(affiliation)"> (<xsl:value-of select="affiliation"/>)</xsl:if>
      </xsl:for-each>
      <br/><xsl:value-of select="duration"/> minutes, <xsl:value-of select="state"/>
      <xsl:for-each select="pitems/pitem">
        <br/><xsl:value-of select="concat(track/date, ' ', startTime, '-', stopTime, ', ', track/title)"/>
        <xsl:if test="string(track/room)"> (<xsl:value-of select="track/room"/>)</xsl:if>
        <xsl:if test="block/blockType = 'session'">, in <xsl:value-of select="block/title"/></xsl:if>
      </xsl:for-each>
    </p>
    <xsl:value-of select="abstractHtml" disable-output-escaping="yes"/>
    <p>
      <xsl:if test="string(homePageUrl)"><a href="{homePageUrl}">home page</a><xsl:text> </xsl:text></xsl:if>
      <xsl:if test="string(slidesUrl)"><a href="{slidesUrl}">slides</a><xsl:if test="string(slidesSize)"> (<xsl:value-of select="slidesSize"/>)</xsl:if><xsl:text> </xsl:text></xsl:if>
      <xsl:if test="string(paperUrl)"><a href="{paperUrl}">paper</a><xsl:text> </xsl:text></xsl:if>
      <xsl:if test="string(draftUrl)"><a href="{draftUrl}">draft</a></xsl:if>
    </p>
  </xsl:template>
</xsl:stylesheet>
